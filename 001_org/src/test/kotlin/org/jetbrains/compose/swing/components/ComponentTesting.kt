/*
 * Helpers shared by the component tests. `find` and `descendants` walk a Swing container tree in
 * order. `Column` stacks content in one grid panel. `screenColor` and `clickOnScreen` read or
 * press the real screen through one shared `Robot`, at offsets from a component's on-screen
 * origin.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Composable
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.GridLayout
import java.awt.Robot
import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNode

/** The components of type [T] in this container's tree, in order. */
internal inline fun <reified T : Component> Container.find(): List<T> = descendants().filterIsInstance<T>()

/**
 * Pre-order walk: each child comes before its own descendants, and those come before its next
 * sibling.
 */
internal fun Container.descendants(): List<Component> =
    components.flatMap { child -> listOf(child) + ((child as? Container)?.descendants() ?: emptyList()) }

/** A column of [content] in a panel, the one child a window's content takes. */
@Composable
internal fun Column(content: @Composable () -> Unit) = SwingNode({ JPanel(GridLayout(0, 1)) }, content = content)

/**
 * Created on first use and shared by every helper below.
 */
private val robot by lazy { Robot() }

/** The colour the screen shows at ([x], [y]) of [component]. */
internal fun Component.screenColor(x: Int, y: Int): Color =
    locationOnScreen.let { robot.getPixelColor(it.x + x, it.y + y) }

/** Presses and releases the mouse's first button at ([x], [y]) of [component], as a user does. */
internal fun Component.clickOnScreen(x: Int, y: Int) {
    // The component must be showing, or `locationOnScreen` throws.
    val at = locationOnScreen
    robot.mouseMove(at.x + x, at.y + y)
    // The click goes through the system's input queue, so it reaches listeners asynchronously;
    // callers wait for its effects.
    robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK)
    robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK)
}
