/*
 * A Swing panel that paints a rounded, theme-aware background and can host a right-aligned action
 * toolbar along its top edge. The init block fixes the minimum and preferred size at a
 * HiDPI-scaled 300 by 300 with padding on three sides. paintComponent fills the whole bounds with
 * the rounded shape after the default painting. addToolbar builds the toolbar from two registered
 * actions, binds it to the given component, and places it in the NORTH slot of the BorderLayout.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.ui

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBPanel
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.Graphics
import javax.swing.JComponent
import javax.swing.JPanel

private const val minimalSize = 300
private const val cornerRadius = 24

internal class LetsPlotPanel : JBPanel<LetsPlotPanel>(BorderLayout()) {
  /**
   * The radius is scaled once at construction so the corners keep their proportion on HiDPI
   * screens, e.g. 24 becomes 48 at 200% scale.
   */
  private val CORNER_RADIUS = JBUIScale.scale(cornerRadius)

  init {
    minimumSize = JBUI.size(minimalSize, minimalSize)
    preferredSize = JBUI.size(minimalSize, minimalSize)
    border = JBUI.Borders.empty(0, 10, 10, 10)
  }

  /**
   * The same light/dark pair also backs the toolbar, so the toolbar blends into the panel.
   */
  private fun getBackgroundColor(): JBColor = JBColor(0xFFFFFF, 0x1E1F22)

  fun addToolbar(targetComponent: JComponent) {
    val toolbar = createToolbars(targetComponent)
    add(toolbar, BorderLayout.NORTH)
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    // Antialiasing keeps the rounded corners smooth, and restore() puts the previous rendering
    // hints back for later painting.
    val config = GraphicsUtil.setupAAPainting(g)
    g.color = getBackgroundColor()
    g.fillRoundRect(0, 0, width, height, CORNER_RADIUS, CORNER_RADIUS)
    config.restore()
  }

  private fun createToolbars(targetComponent: JComponent): JComponent {
    val popupActionGroup = DefaultActionGroup().apply {
      add(ActionManager.getInstance().getAction("AIAssistant.LetsPlot.Cell"))
      // The cast requires this id to be registered as an ActionGroup.
      add(ActionManager.getInstance().getAction("AIAssistant.Chat.LetsPlot.actions") as ActionGroup)
    }

    // The true flag makes the toolbar horizontal, and the target component is the one the actions
    // take their data context from.
    val rightToolbar = ActionManager.getInstance().createActionToolbar("LetsPlotEDAViewerRight", popupActionGroup, true).apply {
      component.background = getBackgroundColor()
      isOpaque = false
      setTargetComponent(targetComponent)
    }

    // The panel is not opaque, so the rounded background shows through around the toolbar.
    val rightPanel = JPanel(FlowLayout(FlowLayout.RIGHT)).apply {
      isOpaque = false
      add(rightToolbar.component)
    }

    return rightPanel
  }
}
