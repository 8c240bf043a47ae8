/*
 * Checks that modifier elements write Swing properties and listeners onto a component while
 * declared and put the earlier values back once dropped. Most tests compose once under a mutable
 * flag, assert the applied values, flip the flag, wait for awaitApplied and then assert the
 * restored values. Others cover key, composed and custom property descriptors, focus and document
 * interaction modifiers, and an orientation inherited down the tree. The last two cover the
 * failures for an element on the wrong component type and for a key listener with no callbacks.
 */
package org.jetbrains.compose.swing.modifier

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.awt.BorderLayout
import java.awt.Color
import java.awt.ComponentOrientation
import java.awt.event.KeyEvent
import javax.swing.ButtonGroup
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.border.LineBorder
import javax.swing.plaf.UIResource
import javax.swing.text.AbstractDocument
import javax.swing.text.DefaultCaret
import javax.swing.text.DocumentFilter
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.components.button.Button
import org.jetbrains.compose.swing.foundation.label
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.modifier.accessibility.mnemonic
import org.jetbrains.compose.swing.modifier.appearance.background
import org.jetbrains.compose.swing.modifier.appearance.caretColor
import org.jetbrains.compose.swing.modifier.appearance.clientProperty
import org.jetbrains.compose.swing.modifier.appearance.lineBorder
import org.jetbrains.compose.swing.modifier.appearance.name
import org.jetbrains.compose.swing.modifier.appearance.toolTip
import org.jetbrains.compose.swing.modifier.interaction.buttonGroup
import org.jetbrains.compose.swing.modifier.interaction.caretUpdatePolicy
import org.jetbrains.compose.swing.modifier.interaction.defaultButton
import org.jetbrains.compose.swing.modifier.interaction.documentFilter
import org.jetbrains.compose.swing.modifier.interaction.initialFocus
import org.jetbrains.compose.swing.modifier.layout.componentOrientation
import org.jetbrains.compose.swing.modifier.layout.layoutConstraint
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.modifier.listener.keyListener

class ModifierTest {
    @Test
    fun `modifiers write properties and listeners while declared and restore them when dropped`() {
        // Flipping this recomposes with a bare SwingModifier, which drops every element at once.
        var declared by mutableStateOf(true)
        var clicks = 0
        inWindow({
            val modifier = if (declared) {
                SwingModifier.name("ok").background(Color.RED).lineBorder(Color.BLUE).toolTip("tip")
                    .clientProperty("kind", 1).mnemonic('O').layoutConstraint(BorderLayout.SOUTH)
                    .actionListener { clicks++ }.keyListener(onKeyPressed = {})
            } else {
                SwingModifier
            }
            Button("OK", onClick = {}, modifier)
        }) { frame ->
            val button = frame.contentPane.getComponent(0) as JButton
            assertEquals("ok", button.name)
            assertEquals(Color.RED, button.background)
            assertEquals(Color.BLUE, (button.border as LineBorder).lineColor)
            assertEquals("tip", button.toolTipText)
            assertEquals(1, button.getClientProperty("kind"))
            // mnemonic('O') stores the key code VK_O, not the character.
            assertEquals(KeyEvent.VK_O, button.mnemonic)
            // layoutConstraint puts the button into the content pane's BorderLayout under SOUTH;
            // once dropped, the button sits in CENTER, BorderLayout's default.
            assertEquals(BorderLayout.SOUTH, (frame.contentPane.layout as BorderLayout).getConstraints(button))
            // Two listeners here and one after the drop, so dropping the modifier removes only its
            // own listener and the other one stays.
            assertEquals(2, button.actionListeners.size)
            assertEquals(2, button.keyListeners.size) // ours and the tool tip manager's
            button.doClick()
            // doClick fires each action listener once, and clicks counts only the modifier's
            // listener.
            assertEquals(1, clicks)

            declared = false
            awaitApplied()
            // Each property returns to what the button had before: no name, look-and-feel values
            // (UIResource) for background and border, and no tool tip.
            assertNull(button.name)
            assertTrue(button.background is UIResource)
            assertTrue(button.border is UIResource)
            assertNull(button.toolTipText)
            assertNull(button.getClientProperty("kind"))
            assertEquals(0, button.mnemonic)
            assertEquals(BorderLayout.CENTER, (frame.contentPane.layout as BorderLayout).getConstraints(button))
            assertEquals(1, button.actionListeners.size)
            // Clearing the tool tip also removes the tool tip manager's key listener, so none
            // remain.
            assertEquals(0, button.keyListeners.size)
        }
    }

    @Test
    fun `key recreates the nodes, composed modifiers compose, bindings follow the declaration`() {
        // Changing token changes the key, which makes the label's node anew.
        var token by mutableIntStateOf(1)
        var grouped by mutableStateOf(true)
        var writes = 0
        val group = ButtonGroup()
        // Counts every write through the descriptor, so the test can see when the node writes the
        // caption or puts it back.
        val caption = ComponentPropertyDescriptor<JLabel, String>("caption", { it.text }, { label, text ->
            writes++
            label.text = text
        })
        inWindow({
            // remember inside composed keeps the token from the first composition, so the name
            // reads composed 1; property writes the caption through the descriptor's setter.
            Label(
                "",
                SwingModifier.composed { name("composed ${remember { token }}") }.key(token).property(caption, "declared"),
            )
            Button("B", onClick = {}, if (grouped) SwingModifier.buttonGroup(group) else SwingModifier)
        }) { frame ->
            val label = frame.contentPane.getComponent(0) as JLabel
            assertEquals("composed 1", label.name)
            assertEquals("declared", label.text)
            // buttonGroup adds the button to the group while declared, and dropping the modifier
            // takes the button out again.
            assertEquals(1, group.buttonCount)

            token = 2
            awaitApplied()
            // The node was put back (a write of the old text) and made again (a write of the declared one).
            assertEquals(3, writes)
            assertEquals("declared", label.text)

            grouped = false
            awaitApplied()
            assertEquals(0, group.buttonCount)
        }
    }

    @Test
    fun `interaction modifiers take effect while declared`() {
        // One flag switches all four interaction elements on and off together.
        var declared by mutableStateOf(true)
        // An empty subclass, because only its identity is checked.
        val filter = object : DocumentFilter() {}
        inWindow({
            SwingNode(
                factory = { JTextField(8) },
                modifier = if (declared) {
                    SwingModifier.documentFilter(filter).caretUpdatePolicy(DefaultCaret.NEVER_UPDATE).initialFocus()
                } else {
                    SwingModifier
                },
            )
            Button("OK", onClick = {}, if (declared) SwingModifier.defaultButton() else SwingModifier)
        }) { frame ->
            val field = frame.contentPane.getComponent(0) as JTextField
            // AWT delivers focus asynchronously after the window shows, so the test waits for
            // initialFocus to take effect.
            awaitUntil { frame.focusOwner === field }
            assertSame(filter, (field.document as AbstractDocument).documentFilter)
            assertEquals(DefaultCaret.NEVER_UPDATE, (field.caret as DefaultCaret).updatePolicy)
            // defaultButton makes the OK button, the content pane's second child, the root pane's
            // default button.
            assertSame(frame.contentPane.getComponent(1), frame.rootPane.defaultButton)
            assertSame(field, frame.focusOwner)

            declared = false
            awaitApplied()
            assertNull((field.document as AbstractDocument).documentFilter)
            // UPDATE_WHEN_ON_EDT is DefaultCaret's own default, so dropping caretUpdatePolicy puts
            // that value back.
            assertEquals(DefaultCaret.UPDATE_WHEN_ON_EDT, (field.caret as DefaultCaret).updatePolicy)
            // Dropping defaultButton clears the root pane's default button.
            assertNull(frame.rootPane.defaultButton)
        }
    }

    @Test
    fun `an inheritable property reaches the components below, unless they declare their own`() {
        // Null stands for declaring no componentOrientation at all on the outer panel.
        var orientation by mutableStateOf<ComponentOrientation?>(ComponentOrientation.RIGHT_TO_LEFT)
        inWindow({
            SwingNode({ JPanel() }, orientation?.let { SwingModifier.componentOrientation(it) } ?: SwingModifier) {
                Label("child")
                SwingNode({ JPanel() }) { Label("grandchild") }
                // A declaration of its own takes precedence over the inherited value.
                Label("own", SwingModifier.componentOrientation(ComponentOrientation.LEFT_TO_RIGHT))
            }
        }) { frame ->
            val pane = frame.contentPane
            assertEquals(ComponentOrientation.RIGHT_TO_LEFT, pane.label("child").componentOrientation)
            // The grandchild sits inside a second JPanel and still gets the value, so inheritance
            // reaches more than one level down.
            assertEquals(ComponentOrientation.RIGHT_TO_LEFT, pane.label("grandchild").componentOrientation)
            assertEquals(ComponentOrientation.LEFT_TO_RIGHT, pane.label("own").componentOrientation)
            orientation = null
            awaitApplied()
            // With nothing declared, the grandchild returns to UNKNOWN, Component's default, while
            // the label with its own value keeps that value.
            assertEquals(ComponentOrientation.UNKNOWN, pane.label("grandchild").componentOrientation)
            assertEquals(ComponentOrientation.LEFT_TO_RIGHT, pane.label("own").componentOrientation)
        }
    }

    @Test
    fun `an element on a component it is not for fails`() {
        // caretColor needs a JTextComponent; applying it to a label fails during composition, and
        // the IllegalStateException comes out of inWindow with a message that names the expected
        // type.
        val failure = assertFailsWith<IllegalStateException> {
            inWindow({ Label("x", SwingModifier.caretColor(Color.RED)) }) {}
        }
        assertTrue("JTextComponent" in failure.message!!)
    }

    @Test
    fun `a key listener without callbacks is refused`() {
        // The refusal happens when the modifier is built, with no window involved.
        assertFailsWith<IllegalArgumentException> { SwingModifier.keyListener() }
    }
}
