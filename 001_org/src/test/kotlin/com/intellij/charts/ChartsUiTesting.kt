/*
 * Helpers that let tests drive Swing on screen from the test thread. Reads and actions go to the
 * event thread through edt, and await polls such a read until it yields a value. all and find
 * search a component tree for showing components, which the other helpers build on. A test
 * typically shows its component with showInFrame, awaits a child, acts through edt and checks
 * pixels with screenOf.
 */
package com.intellij.charts

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Rectangle
import java.awt.Robot
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.io.File
import javax.swing.JComponent
import javax.swing.JFileChooser
import javax.swing.JFrame
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.Timer

/** Runs [block] on the event thread and returns its result. */
internal fun <T> edt(block: () -> T): T {
    var result: Result<T>? = null
    // runCatching carries an exception from the event thread back, and getOrThrow rethrows it in
    // the caller; invokeAndWait throws when called on the event thread, so edt must be called from
    // other threads.
    SwingUtilities.invokeAndWait { result = runCatching(block) }
    return result!!.getOrThrow()
}

/** Waits up to five seconds for [value] (read on the event thread) to be non-null. */
internal fun <T : Any> await(value: () -> T?): T {
    // 250 tries with 20 ms pauses make the five seconds; the sleep runs off the event thread, so
    // the UI keeps painting in the meantime.
    repeat(250) {
        edt(value)?.let { return it }
        Thread.sleep(20)
    }
    error("not shown in time")
}

/**
 * Depth-first: the component itself, then each child's subtree in order.
 */
internal fun Component.all(): Sequence<Component> =
    sequenceOf(this) + ((this as? Container)?.components?.asSequence()?.flatMap { it.all() } ?: emptySequence())

/**
 * Hidden components never match, and the first match in depth-first order wins.
 */
internal inline fun <reified T : Component> Component.find(crossinline predicate: (T) -> Boolean = { true }): T? =
    all().filterIsInstance<T>().firstOrNull { it.isShowing && predicate(it) }

internal fun Component.button(text: String): ActionButton = find<ActionButton> { it.presentation.text == text } ?: error("no button $text")

/** Shows [content] in a frame whose data context holds a project, as the host's frame does. */
internal fun showInFrame(content: JComponent): JFrame = edt {
    val project = Project("test")
    JFrame("charts test").apply {
        contentPane = object : JPanel(BorderLayout()), UiDataProvider {
            override fun uiDataSnapshot(sink: DataSink) {
                // Actions that look up the project in the data context find this one.
                sink[CommonDataKeys.PROJECT] = project
            }
        }.apply { add(content) }
        setSize(1000, 650)
        isVisible = true
    }
}

/** What the screen shows of the component. */
internal fun screenOf(component: Component): BufferedImage =
    Robot().createScreenCapture(edt { Rectangle(component.locationOnScreen, component.size) })

/** Answers the next save dialog with [file], as a user would. */
internal fun answerSaveDialog(file: File) {
    // Polls every 100 ms on the event thread because the save dialog is modal and blocks whoever
    // opened it; the timer stops only once a showing chooser appears.
    Timer(100) { event ->
        val chooser = Window.getWindows().filter { it.isShowing }.firstNotNullOfOrNull { it.find<JFileChooser>() } ?: return@Timer
        (event.source as Timer).stop()
        chooser.selectedFile = file
        chooser.approveSelection()
    }.start()
}

/** A left mouse button event of [type] at [x], [y] of [component], dispatched to it. */
internal fun mouse(component: Component, type: Int, x: Int, y: Int) =
    component.dispatchEvent(MouseEvent(component, type, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1))
