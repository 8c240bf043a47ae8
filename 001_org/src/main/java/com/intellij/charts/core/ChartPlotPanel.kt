/*
 * Shows a Lets-Plot component inside a Swing panel and rebuilds it when the panel is resized.
 * Resize events go into a shared flow. A coroutine on the EDT debounces them and computes the
 * target size through the sizing policy. Only when that size differs from the previous one does it
 * build a new component on a background dispatcher and swap it in. A loading indicator replaces
 * the content if a rebuild runs past 500 ms, and dispose cancels all pending work.
 */
package com.intellij.charts.core

import com.intellij.charts.utils.ChartCoroutineScope
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.openapi.application.EDT
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.ContainerAdapter
import java.awt.event.ContainerEvent
import javax.swing.JPanel
import javax.swing.JProgressBar
import javax.swing.JScrollPane
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.letsPlot.awt.plot.component.PlotComponentProvider
import org.jetbrains.letsPlot.commons.geometry.DoubleVector
import org.jetbrains.letsPlot.commons.registration.Disposable
import org.jetbrains.letsPlot.core.util.sizing.SizingPolicy

/**
 * A panel responsible for displaying the plot component.
 * It triggers plot component rebuilds when the panel resizes.
 * If a rebuild takes more than 500ms, a progress bar is shown.
 */
open class ChartPlotPanel(private val plotComponentProvider: PlotComponentProvider) : JPanel(BorderLayout()), Disposable {
  private val DEFAULT_PLOT_SIZE: Number = 100

  /**
   * Target size of the last rebuild. It is null until the first rebuild, which makes
   * computePreferredSize start from DEFAULT_PLOT_SIZE, and it lets rebuildPlotComponent skip
   * rebuilds whose size would not change.
   */
  private var lastPreferredSize: Dimension? = null
  private val uiScope =
    ChartCoroutineScope.Utils.edtScope.childScope(
      name = "ChartPlotPanel",
      context = Dispatchers.EDT,
    )

  /**
   * Replay 1 with DROP_OLDEST keeps only the newest request, so tryEmit does not fail, and a
   * resize that arrives before the collector subscribes is still delivered.
   */
  private val resizeRequests = MutableSharedFlow<Unit>(
    replay = 1,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  init {
    isOpaque = false

    addContainerListener(object : ContainerAdapter() {
      override fun componentRemoved(e: ContainerEvent) {
        handleChildRemovedIntern(e.child)
      }
    })

    addComponentListener(object : ComponentAdapter() {
      override fun componentResized(e: ComponentEvent) {
        resizeRequests.tryEmit(Unit)
      }
    })

    uiScope.launch {
      // collectLatest cancels a running delay or rebuild when a newer resize arrives, so only the
      // last request of a burst runs to completion.
      resizeRequests.collectLatest {
        // Debounce resize bursts before rebuilding
        delay(100.milliseconds)
        // Launched as a child so the rebuild itself is not delayed; the bar appears only if
        // rebuilding outlives 500 ms, which it can because the plot is built off the UI thread,
        // and the finally cancels it on success, failure or cancellation.
        val progressJob = launch {
          delay(500.milliseconds)
          showProgress()
        }
        try {
          rebuildPlotComponent()
        } finally {
          progressJob.cancel()
        }
      }
    }
  }

  override fun dispose() {
    // removeAll fires componentRemoved for each child, so the plot component is disposed through
    // the container listener before the scope is cancelled.
    removeAll()
    uiScope.cancel()
  }

  /**
   * Recurses into a scroll pane's viewport view, so a plot wrapped in a JScrollPane is disposed
   * too; other components are left alone.
   */
  private fun handleChildRemovedIntern(child: Component) {
    when (child) {
      is Disposable -> child.dispose()
      is JScrollPane -> handleChildRemovedIntern(child.viewport.view)
    }
  }

  /**
   * Shows an indeterminate progress bar.
   */
  private fun showProgress() {
    // Removing the current plot here also disposes it through the container listener.
    removeAll()

    val loadingPanel = panel {
      row {
        panel {
          row {
            label(ChartMessagesBundle.message("chart.loading"))
              .align(Align.CENTER)
          }
          row {
            val bar = JProgressBar().apply {
              isIndeterminate = true
            }

            cell(bar)
              .align(Align.CENTER)
          }
        }
      }.resizableRow()
    }

    loadingPanel.isOpaque = false

    add(loadingPanel)
    revalidate()
    repaint()
  }

  private fun computePreferredSize(containerSize: Dimension, sizingPolicy: SizingPolicy): Dimension {
    val currentSize = lastPreferredSize?.let { DoubleVector(it.width.toDouble(), it.height.toDouble()) }
      ?: DoubleVector(DEFAULT_PLOT_SIZE.toDouble(), DEFAULT_PLOT_SIZE.toDouble())

    val container = DoubleVector(containerSize.width.toDouble(), containerSize.height.toDouble())
    val newSize = sizingPolicy.resize(currentSize, container)

    // The policy's result is in doubles and is rounded to whole pixels, for example 640.4 by 359.6
    // becomes 640 by 360.
    return Dimension(newSize.x.roundToInt(), newSize.y.roundToInt())
  }

  private fun replaceContent(component: Component) {
    removeAll()
    add(component)
    revalidate()
    repaint()
  }

  /**
   * Rebuilds the plot component if the panel size has changed.
   */
  private suspend fun rebuildPlotComponent() {
    val containerSize = size ?: return
    val sizingPolicy = SizingPolicy.fitContainerSize(false)

    val preferredSize = computePreferredSize(containerSize, sizingPolicy)
    // Equal sizes return early, so a resize that does not change the computed size keeps the
    // existing component.
    if (preferredSize == lastPreferredSize) return

    // The size is recorded before the background build starts.
    lastPreferredSize = preferredSize

    // The build runs on Dispatchers.Default, off the EDT, so the UI stays responsive and the
    // progress job can fire; withContext then resumes on the EDT for replaceContent.
    val providedComponent = withContext(Dispatchers.Default) { plotComponentProvider.createComponent(containerSize, sizingPolicy) }
    replaceContent(providedComponent)
  }
}
