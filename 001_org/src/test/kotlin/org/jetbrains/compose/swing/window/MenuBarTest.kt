/*
 * Checks the menu bar and glass pane that a window's content can declare. While they are declared,
 * the frame shows the composed menu, whose item runs its action listener, and the composed glass
 * pane is visible with its content. Once they are dropped, the frame has no menu bar and its
 * earlier glass pane is back and hidden. Declaring two menu bars in one window fails.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import javax.swing.JLabel
import javax.swing.JMenu
import javax.swing.JMenuItem
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertFalse
import kotlin.test.assertNotSame
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.node.MenuNode

class MenuBarTest {
    @Test
    fun `menu bar and glass pane are installed while declared and the previous ones return`() {
        var declared by mutableStateOf(true)
        var opened = 0
        inWindow({
            if (declared) {
                MenuBar {
                    MenuNode({ JMenu("File") }) {
                        MenuNode({ JMenuItem("Open") }, SwingModifier.actionListener { opened++ })
                    }
                }
                GlassPane { Label("busy") }
            }
        }) { frame ->
            awaitApplied()
            // The File menu is the bar's first menu, and Open is its first item.
            val menu = frame.jMenuBar.getMenu(0)
            assertEquals("File", menu.text)
            (menu.getMenuComponent(0) as JMenuItem).doClick()
            assertEquals(1, opened)
            val glass = frame.rootPane.glassPane as java.awt.Container
            assertTrue(glass.isVisible)
            assertEquals("busy", (glass.getComponent(0) as JLabel).text)

            declared = false
            awaitApplied()
            assertNull(frame.jMenuBar)
            // This is not the composed pane: the one the root pane had before was put back.
            assertNotSame<Any>(glass, frame.rootPane.glassPane)
            assertFalse(frame.rootPane.glassPane.isVisible)
        }
    }

    @Test
    fun `two menu bars in one window fail`() {
        // A window holds only one menu bar, so a second declaration throws IllegalStateException
        // during composition.
        assertFailsWith<IllegalStateException> {
            inWindow({
                MenuBar { MenuNode({ JMenu("A") }) }
                MenuBar { MenuNode({ JMenu("B") }) }
            }) {}
        }
    }
}
