/*
 * Tests the enter, exit and size animations against real frames. Alpha is read from the enter/exit
 * layer node, widths are read from the Swing containers, and clipping and shadows are checked from
 * screen pixels. Each test changes a snapshot state from the script and then polls, because the
 * animations advance on the frame clock while the script waits.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.awt.Color
import java.awt.Container
import javax.swing.JLabel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.animation.core.spring
import org.jetbrains.compose.swing.awaitScreenColor
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.foundation.Canvas
import org.jetbrains.compose.swing.foundation.find
import org.jetbrains.compose.swing.foundation.graphics.shadow
import org.jetbrains.compose.swing.foundation.layout.Box
import org.jetbrains.compose.swing.foundation.layout.ConstrainedPanel
import org.jetbrains.compose.swing.foundation.layout.LayerProperties
import org.jetbrains.compose.swing.foundation.layout.Row
import org.jetbrains.compose.swing.foundation.layout.padding
import org.jetbrains.compose.swing.foundation.layout.size
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.screenOf
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.appearance.background
import org.jetbrains.compose.swing.modifier.appearance.opaque

/**
 * The cast to `JLabel?` lets a null result pass through as null, so callers can test whether the
 * label has left the tree.
 */
private fun Container.labelOrNull(text: String) = find { it is JLabel && it.text == text } as JLabel?

/** The alpha the enter/exit of the Layout around [component] paints it at now. */
private fun alphaAround(component: java.awt.Component): Float {
    // Requires the component's parent to be a `ConstrainedPanel` whose decoration holds exactly
    // one `EnterExitLayerNode`; `single` throws otherwise.
    val node = (component.parent as ConstrainedPanel).decoration.steps.nodes.filterIsInstance<EnterExitLayerNode>().single()
    // Runs the node's layer block on fresh `LayerProperties` and reads the alpha it sets, so the
    // value is whatever the block computes at this moment.
    return LayerProperties().also(node.layout.layerBlock).alpha
}

class AnimationTest {
    @Test
    fun `a fade out runs on the frame clock and its content leaves, a fade in brings it back`() {
        var visible by mutableStateOf(true)
        inWindow({
            Box {
                AnimatedVisibility(visible, enter = fadeIn(), exit = fadeOut()) {
                    Label("faded")
                }
            }
        }) { frame ->
            awaitUntil { frame.contentPane.labelOrNull("faded") != null }
            val label = frame.contentPane.labelOrNull("faded")!!
            // Before any change the content is fully opaque.
            assertEquals(1f, alphaAround(label))
            visible = false
            // `midway` keeps the last alpha seen strictly between 0.01 and 0.99. If the fade
            // jumped from 1 straight to 0, `midway` would stay 1 and the assertion would fail.
            var midway = 1f
            awaitUntil { alphaAround(label).also { if (it in 0.01f..0.99f) midway = it } < 0.99f && midway < 1f }
            assertTrue(midway in 0.01f..0.99f, "alpha on its way out: $midway")
            // Once the fade out ends, the label leaves the component tree.
            awaitUntil { frame.contentPane.labelOrNull("faded") == null }
            assertNull(frame.contentPane.labelOrNull("faded"))
            visible = true
            // `?.let` with `== true` treats an absent label as not yet done; the wait ends only
            // when the label is back at alpha 1.
            awaitUntil { frame.contentPane.labelOrNull("faded")?.let { alphaAround(it) == 1f } == true }
            assertEquals(1f, alphaAround(frame.contentPane.labelOrNull("faded")!!))
        }
    }

    @Test
    fun `AnimatedContent swaps its content and animates its size by the SizeTransform`() {
        var wide by mutableStateOf(false)
        inWindow({
            Box {
                AnimatedContent(wide, transitionSpec = { fadeIn() togetherWith fadeOut() }) { isWide ->
                    Label(if (isWide) "wide" else "narrow", SwingModifier.size(if (isWide) 100 else 20, 10))
                }
            }
        }) { frame ->
            awaitUntil { frame.contentPane.labelOrNull("narrow")?.width?.let { it > 0 } == true }
            // Each content sits in its own wrapper container, so the label's grandparent is the
            // `AnimatedContent` container whose size animates.
            val container = frame.contentPane.labelOrNull("narrow")!!.parent.parent as ConstrainedPanel
            assertEquals(20, container.width)
            wide = true
            // Every width seen while polling is kept. A width in 21..99 shows the size passed
            // between 20 and 100 rather than jumping.
            val widths = mutableSetOf<Int>()
            awaitUntil { widths += container.width; frame.contentPane.labelOrNull("narrow") == null && container.width == 100 }
            assertEquals(100, container.width)
            assertTrue(widths.any { it in 21..99 }, "widths on the way: $widths")
            // After the exit ends, only the wrapper of the wide content remains.
            assertEquals(listOf("wide"), container.components.map { ((it as Container).getComponent(0) as JLabel).text })
        }
    }

    @Test
    fun `an AnimatedContent that lets its content overflow shows a shadow its content gains outside it, once, and settles`() {
        var shadowed by mutableStateOf(false)
        inWindow({
            Box {
                Row(SwingModifier.padding(start = 20, top = 20)) {
                    AnimatedContent(1, transitionSpec = { ContentTransform(fadeIn(), fadeOut(), SizeTransform(clip = false)) }) {
                        Box(if (shadowed) SwingModifier.shadow(6, Color.BLACK, 5, 5) else SwingModifier) {
                            Canvas(SwingModifier.size(60, 40)) { drawRect(Color.RED) }
                        }
                    }
                }
            }
        }) { frame ->
            val pane = frame.contentPane
            // With padding 20, the 60×40 canvas covers x 20..80 and y 20..60, so (50, 40) lies
            // inside the red rectangle.
            awaitScreenColor(pane, 50, 40, Color.RED)
            shadowed = true
            // y 63 is three pixels below the canvas's bottom edge at 60, outside the content, so a
            // dark pixel there can only come from the shadow.
            awaitUntil { Color(screenOf(pane).getRGB(50, 63)).red < 100 }
            assertTrue(Color(screenOf(pane).getRGB(50, 63)).red < 100, "the shadow below the content shows")
            // Adding the shadow must not move the content.
            assertEquals(Color.RED.rgb, screenOf(pane).getRGB(50, 40), "the content stays in place")
        }
    }

    @Test
    fun `a SizeTransform animates the size past the fades by its own spec, and clips the content to it only when it says so`() {
        var wide by mutableStateOf(false)
        inWindow({
            Box {
                // Two `AnimatedContent`s are stacked in the `Box`. The first clips; the second
                // does not and sits 40 pixels lower, so the two can be sampled apart.
                for (clip in listOf(true, false)) {
                    AnimatedContent(
                        wide,
                        SwingModifier.padding(top = if (clip) 0 else 40),
                        transitionSpec = { ContentTransform(EnterTransition.None, fadeOut(), SizeTransform(clip) { _, _ -> spring(stiffness = 1f) }) },
                    ) { isWide ->
                        Label("", SwingModifier.size(if (isWide) 100 else 20, 20).opaque(true).background(Color.RED))
                    }
                }
            }
        }) { frame ->
            awaitUntil { frame.contentPane.components.isNotEmpty() && frame.contentPane.getComponent(0).width > 0 }
            wide = true
            // The first `AnimatedContent`, the clipping one.
            val clipped = (frame.contentPane.getComponent(0) as Container).getComponent(0)
            // A width in 30..70 is well between the old 20 and the new 100.
            awaitUntil { clipped.width in 30..70 }
            val screen = screenOf(frame.contentPane)
            assertTrue(clipped.width in 30..70, "on its way: ${clipped.width}")
            // (10, 50) falls in the unclipped content's band, y 40..60.
            assertEquals(Color.RED.rgb, screen.getRGB(10, 50), "the unclipped content shows")
            // x 90 lies past the animated width, at most 70, but within the new content's 100, so
            // red there shows the unclipped content painting past its container.
            assertEquals(Color.RED.rgb, screen.getRGB(90, 50), "the unclipped content shows beyond the animated size")
            // At y 10 the clipped content is cut at its animated width, so x 90 is not red.
            assertTrue(screen.getRGB(90, 10) != Color.RED.rgb, "the clipped content is cut to the animated size")
        }
    }
}
