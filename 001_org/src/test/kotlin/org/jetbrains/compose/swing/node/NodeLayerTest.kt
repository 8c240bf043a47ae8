/*
 * Checks how composed nodes are kept inside their Swing container. Keyed children stay in
 * composition order through moves and removals, children placed through slots follow their slot,
 * and misuse fails. Slots go through a parent protocol that accepts any JPanel and through
 * attachments that add a child under a BorderLayout region and return the step that removes it.
 */
package org.jetbrains.compose.swing.node

import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.FlowLayout
import javax.swing.JLabel
import javax.swing.JPanel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.layout.SlotAttachment
import org.jetbrains.compose.swing.layout.parentProtocolOf
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.layout.slot
import org.jetbrains.compose.swing.window.application

class NodeLayerTest {
    @Test
    fun `moved and removed children keep the container in composition order`() {
        var items by mutableStateOf(listOf("a", "b", "c", "d", "e"))
        inWindow({
            SwingNode(factory = { JPanel(FlowLayout()) }) {
                for (item in items) key(item) { Label(item) }
            }
        }) { frame ->
            val panel = frame.contentPane.getComponent(0) as JPanel
            // Two reorderings and then a removal of three items; after each change, the panel's
            // children must match the list exactly and in order.
            for (next in listOf(listOf("e", "a", "c", "b", "d"), listOf("c", "d", "e", "a", "b"), listOf("d", "b"))) {
                items = next
                awaitApplied()
                assertEquals(next, panel.components.map { (it as JLabel).text })
            }
        }
    }

    /**
     * Accepts any JPanel as the parent; the string describes the protocol.
     */
    private val sides = parentProtocolOf("a panel with sides") { it is JPanel }

    private fun side(region: String) = object : SlotAttachment {
        // The index is ignored because BorderLayout places by region, and the returned function is
        // the only way the attachment is undone.
        override fun install(host: Container, component: Component, index: Int): () -> Unit {
            host.add(component, region)
            return { host.remove(component) }
        }
    }

    @Test
    fun `children declared into slots move when their slot changes`() {
        val west = side(BorderLayout.WEST)
        val east = side(BorderLayout.EAST)
        var swapped by mutableStateOf(false)
        inWindow({
            // Slots names the two slots this host accepts, and each child picks one of them
            // through slot.
            SwingNode(factory = { JPanel(BorderLayout()) }, childPlacement = ChildPlacement.Slots("west", "east")) {
                Label("one", SwingModifier.slot(sides, if (swapped) "east" else "west", if (swapped) east else west))
                Label("two", SwingModifier.slot(sides, if (swapped) "west" else "east", if (swapped) west else east))
            }
        }) { frame ->
            val panel = frame.contentPane.getComponent(0) as JPanel
            val layout = panel.layout as BorderLayout
            fun at(region: String) = (layout.getLayoutComponent(region) as JLabel).text
            assertEquals(listOf("one", "two"), listOf(at(BorderLayout.WEST), at(BorderLayout.EAST)))
            // Swapping changes both the slot name and the attachment, so each label is removed
            // from one region and added to the other.
            swapped = true
            awaitApplied()
            assertEquals(listOf("two", "one"), listOf(at(BorderLayout.WEST), at(BorderLayout.EAST)))
            // Still two children, so moving left no stale copy behind.
            assertEquals(2, panel.componentCount)
        }
    }

    @Test
    fun `a slot host refuses a child without a slot`() {
        val failure = assertFailsWith<IllegalStateException> {
            inWindow({
                // Under Slots, a child that declares no slot is an error rather than being added
                // anywhere.
                SwingNode(factory = { JPanel(BorderLayout()) }, childPlacement = ChildPlacement.Slots("west")) { Label("x") }
            }) {}
        }
        assertTrue("declares none" in failure.message!!)
    }

    @Test
    fun `components are composed into windows, not into the application`() {
        // A Label composed directly into application, outside any window, fails with
        // IllegalStateException.
        assertFailsWith<IllegalStateException> { application(exitProcessOnExit = false) { Label("x") } }
    }
}
