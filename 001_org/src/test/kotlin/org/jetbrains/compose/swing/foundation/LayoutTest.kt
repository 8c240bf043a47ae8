/*
 * Checks how Box, Row and Layout measure and place their children by reading the bounds Swing ends
 * up with. find and label search the component tree so a test can reach a child by its text.
 * Bounds are relative to the parent ConstrainedPanel, so each expectation is in the row's or the
 * root's coordinates. The last test drives a custom MeasurePolicy to show that measuring a child
 * twice fails and that an unplaced child is hidden.
 */
package org.jetbrains.compose.swing.foundation

import java.awt.Component
import java.awt.Container
import java.awt.Font
import java.awt.Rectangle
import javax.swing.JLabel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.foundation.layout.Alignment
import org.jetbrains.compose.swing.foundation.layout.Box
import org.jetbrains.compose.swing.foundation.layout.ChildMeasurable
import org.jetbrains.compose.swing.foundation.layout.ConstrainedPanel
import org.jetbrains.compose.swing.foundation.layout.Layout
import org.jetbrains.compose.swing.foundation.layout.MeasurePolicy
import org.jetbrains.compose.swing.foundation.layout.Row
import org.jetbrains.compose.swing.foundation.layout.aspectRatio
import org.jetbrains.compose.swing.foundation.layout.fillMaxHeight
import org.jetbrains.compose.swing.foundation.layout.firstBaseline
import org.jetbrains.compose.swing.foundation.layout.height
import org.jetbrains.compose.swing.foundation.layout.padding
import org.jetbrains.compose.swing.foundation.layout.size
import org.jetbrains.compose.swing.foundation.layout.width
import org.jetbrains.compose.swing.foundation.layout.wrapContentSize
import org.jetbrains.compose.swing.foundation.layout.zIndex
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.appearance.font

/** The first component under [root] that [predicate] matches, depth first. */
internal fun Container.find(predicate: (Component) -> Boolean): Component? {
    // The search is depth first and pre-order: a child is tested before anything below it, and the
    // first match anywhere ends the search.
    for (child in components) {
        if (predicate(child)) return child
        (child as? Container)?.find(predicate)?.let { return it }
    }
    return null
}

/**
 * The cast throws when no label has that text, so a missing label stops the test at the lookup.
 */
internal fun Container.label(text: String) = find { it is JLabel && it.text == text } as JLabel

class LayoutTest {
    @Test
    fun `Box and Row measure and place their children by the layout modifiers`() {
        inWindow({
            Box {
                Row(SwingModifier.padding(10).height(50)) {
                    Label("a", SwingModifier.size(40, 20))
                    Label("b", SwingModifier.width(30).fillMaxHeight())
                    Box(SwingModifier.height(10).aspectRatio(2f))
                    Label("w", SwingModifier.size(30).wrapContentSize().size(10))
                }
                Label("z", SwingModifier.align(Alignment.BottomEnd).zIndex(1f).size(16))
            }
        }) { frame ->
            awaitUntil { frame.contentPane.find { it is JLabel && it.width > 0 } != null }
            val a = frame.contentPane.label("a")
            val row = a.parent as ConstrainedPanel
            val root = row.parent as ConstrainedPanel
            // The row's width is the sum of its children, 40 + 30 + 20 + 30 = 120; padding(10)
            // moves the row to (10, 10) rather than widening it, and height(50) fixes its height.
            assertEquals(Rectangle(10, 10, 120, 50), row.bounds)
            assertEquals(Rectangle(0, 0, 40, 20), a.bounds)
            // fillMaxHeight stretches b to the row's full height of 50.
            assertEquals(Rectangle(40, 0, 30, 50), frame.contentPane.label("b").bounds)
            // The unlabeled Box is the third child; height 10 with aspectRatio 2 makes it 20 wide,
            // placed at x 40 + 30 = 70.
            assertEquals(Rectangle(70, 0, 20, 10), row.getComponent(2).bounds)
            // size(30) reserves a 30 square at x 90; wrapContentSize lets the inner size(10)
            // shrink the label and centres it, (30 - 10) / 2 = 10 in from each edge.
            assertEquals(Rectangle(100, 10, 10, 10), frame.contentPane.label("w").bounds)
            val z = frame.contentPane.label("z")
            // BottomEnd puts the 16 square against the root's bottom right corner, whatever size
            // the root has.
            assertEquals(Rectangle(root.width - 16, root.height - 16, 16, 16), z.bounds)
            // zIndex is checked on the measurable that the root recorded in its layout pass, not
            // on the component itself.
            assertEquals(1f, root.decoration.childMeasurables!!.layoutPass.single { it.component === z }.zIndex)
        }
    }

    @Test
    fun `children align by baseline in a Row, and a Box has its child's baseline`() {
        inWindow({
            Row {
                Label("small", SwingModifier.alignByBaseline().font(Font(Font.SANS_SERIF, Font.PLAIN, 10)))
                Label("large", SwingModifier.alignByBaseline().font(Font(Font.SANS_SERIF, Font.PLAIN, 30)))
                Box(SwingModifier.alignBy(firstBaseline)) {
                    Label("boxed", SwingModifier.padding(top = 7))
                }
            }
        }) { frame ->
            awaitUntil { frame.contentPane.label("boxed").width > 0 }
            // Sums the y offsets up to the outermost ConstrainedPanel and leaves out that panel's
            // own y, so the three labels compare in one coordinate space although they sit at
            // different depths.
            fun baseline(label: JLabel): Int {
                var y = label.y + label.getBaseline(label.width, label.height)
                var parent = label.parent
                while (parent !is ConstrainedPanel || parent.parent is ConstrainedPanel) {
                    y += parent.y
                    parent = parent.parent
                }
                return y
            }
            val small = baseline(frame.contentPane.label("small"))
            // A 10 point font and a 30 point font have different ascents, so equal baselines mean
            // the row shifted one of the labels vertically.
            assertEquals(small, baseline(frame.contentPane.label("large")))
            // The boxed label sits 7 lower inside its Box because of its padding, and
            // alignBy(firstBaseline) on the Box has to carry that offset up to the row.
            assertEquals(small, baseline(frame.contentPane.label("boxed")))
        }
    }

    @Test
    fun `a policy measures a child once, and the children it does not place are hidden`() {
        // Set inside the policy and polled below, because the failure is caught there and never
        // reaches the test's own stack.
        var failure: Throwable? = null
        inWindow({
            Box {
                Layout(MeasurePolicy { measurables, constraints ->
                    failure = runCatching { measurables[0].measure(constraints); measurables[0].measure(constraints) }.exceptionOrNull()
                    // Places nothing, so the only child is never placed.
                    layout(10, 10) {}
                }) {
                    Label("never placed")
                }
            }
        }) { frame ->
            awaitUntil { failure != null }
            // Rethrows the captured failure so its type can be checked: measuring the same child a
            // second time is an IllegalStateException.
            assertFailsWith<IllegalStateException> { throw failure!! }
            // The label is still in the tree, but because it was never placed it is hidden.
            assertFalse(frame.contentPane.label("never placed").isVisible)
        }
    }
}
