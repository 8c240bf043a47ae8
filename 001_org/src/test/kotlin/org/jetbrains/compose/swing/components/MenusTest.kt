/*
 * Checks the menus. It covers menu-bar items with clicks and accelerators, a check item, and a
 * radio group whose index follows the caller. It also covers a context menu opened by a popup
 * trigger, a popup menu shown while `expanded` holds, and a tray menu host that builds and ends a
 * menu composition. Open popups are found through Swing's `MenuSelectionManager`, and menus are
 * closed before each test ends.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.setValue
import java.awt.Color
import java.awt.SystemTray
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import javax.swing.JCheckBoxMenuItem
import javax.swing.JLabel
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.JRadioButtonMenuItem
import javax.swing.KeyStroke
import javax.swing.MenuSelectionManager
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.layout.Panel
import org.jetbrains.compose.swing.components.layout.PanelLayout
import org.jetbrains.compose.swing.components.menu.CheckBoxMenuItem
import org.jetbrains.compose.swing.components.menu.ContextMenu
import org.jetbrains.compose.swing.components.menu.Menu
import org.jetbrains.compose.swing.components.menu.MenuItem
import org.jetbrains.compose.swing.components.menu.MenuSeparator
import org.jetbrains.compose.swing.components.menu.PopupMenu
import org.jetbrains.compose.swing.components.menu.RadioButtonMenuGroup
import org.jetbrains.compose.swing.components.menu.popupAnchor
import org.jetbrains.compose.swing.components.menu.rememberPopupAnchor
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.appearance.background
import org.jetbrains.compose.swing.modifier.appearance.opaque
import org.jetbrains.compose.swing.window.MenuBar

class MenusTest {
    @Test
    fun `a menu bar's items report clicks and accelerators, and the radio group's selection follows`() {
        var opened = 0
        var wrap by mutableStateOf(false)
        var size by mutableIntStateOf(0)
        inWindow({
            MenuBar {
                Menu("File") {
                    // Ctrl+O triggers the same callback as a click.
                    MenuItem("Open", { opened++ }, accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK))
                    CheckBoxMenuItem("Wrap", wrap, { wrap = it })
                    MenuSeparator()
                    // The group's index selects an item by position: 0 is "Small", 1 is "Large".
                    RadioButtonMenuGroup(size, { size = it }) {
                        item("Small")
                        item("Large", SwingModifier.opaque(true).background(Color.GREEN))
                    }
                }
            }
            Panel(PanelLayout.Flow()) { Label("text") }
        }) { frame ->
            awaitApplied()
            val menu = frame.jMenuBar.getMenu(0)
            val items = menu.menuComponents.toList()
            // The separator is not a `JMenuItem`, so it maps to null.
            assertEquals(listOf("Open", "Wrap", null, "Small", "Large"), items.map { (it as? JMenuItem)?.text })
            (items[0] as JMenuItem).doClick()
            val label = frame.contentPane.components.single().let { (it as java.awt.Container).getComponent(0) as JLabel }
            // Runs the key bindings for a Ctrl+O press on the label, which include the menu bar's
            // accelerators. This is the second way to open.
            SwingUtilities.processKeyBindings(
                KeyEvent(label, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_O, KeyEvent.CHAR_UNDEFINED),
            )
            // One click plus one accelerator.
            assertEquals(2, opened)

            (items[1] as JCheckBoxMenuItem).doClick()
            awaitApplied()
            assertTrue(wrap)
            val small = items[3] as JRadioButtonMenuItem
            val large = items[4] as JRadioButtonMenuItem
            // Index 0 selects "Small".
            assertEquals(listOf(true, false), listOf(small.isSelected, large.isSelected))
            large.doClick()
            awaitApplied()
            assertEquals(1, size)
            assertEquals(listOf(false, true), listOf(small.isSelected, large.isSelected))
            // Choosing the selected item again leaves it selected.
            large.doClick()
            awaitApplied()
            assertEquals(1, size)
            assertTrue(large.isSelected)

            // Opens the menu so that its items show and their colour can be read from the screen.
            menu.doClick()
            awaitUntil { large.isShowing && shownColor(large, 4, 4) == Color.GREEN }
            assertEquals(Color.GREEN, shownColor(large, 4, 4))
            // Closes the open menu so that no popup is left showing when the window exits.
            MenuSelectionManager.defaultManager().clearSelectedPath()
        }
    }

    @Test
    fun `a context menu opens on its anchor's popup trigger and a popup menu while expanded`() {
        val events = mutableListOf<String>()
        var expanded by mutableStateOf(false)
        inWindow({
            val contextAnchor = rememberPopupAnchor()
            val buttonAnchor = rememberPopupAnchor()
            Panel(PanelLayout.Flow()) {
                Label("context", SwingModifier.popupAnchor(contextAnchor))
                Label("button", SwingModifier.popupAnchor(buttonAnchor))
            }
            ContextMenu(contextAnchor, onOpen = { events += "open" }, onClose = { events += "close" }) {
                MenuItem("Copy", { events += "copy" }, SwingModifier.opaque(true).background(Color.ORANGE))
            }
            PopupMenu(buttonAnchor, expanded, onDismiss = { events += "dismiss"; expanded = false }) {
                MenuItem("Choose", { events += "choose" }, SwingModifier.opaque(true).background(Color.CYAN))
            }
        }) { frame ->
            awaitApplied()
            val (context, button) = (frame.contentPane.getComponent(0) as java.awt.Container).components.map { it as JLabel }
            // The `true` argument marks the press as a popup trigger, with button 3 at (5, 5) of
            // the label.
            context.dispatchEvent(MouseEvent(context, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3))
            // Reads the item from the popup that `MenuSelectionManager` holds open.
            val copy = popupItem("Copy")
            awaitUntil { copy.isShowing && shownColor(copy, 4, 4) == Color.ORANGE }
            assertEquals(Color.ORANGE, shownColor(copy, 4, 4))
            // The popup's left edge sits at the trigger point, five pixels into the label.
            assertEquals(context.locationOnScreen.x + 5, copy.parent.locationOnScreen.x)
            // A choice hides the menu first, as Swing's menu item does.
            MenuSelectionManager.defaultManager().clearSelectedPath()
            copy.doClick()
            awaitUntil { "copy" in events }
            // The menu reports its close before the item's action runs.
            assertEquals(listOf("open", "close", "copy"), events)

            events.clear()
            // Setting `expanded` opens the popup menu at its anchor.
            expanded = true
            awaitApplied()
            val choose = popupItem("Choose")
            awaitUntil { choose.isShowing && shownColor(choose, 4, 4) == Color.CYAN }
            // The popup opens right below the button label.
            assertEquals(button.locationOnScreen.y + button.height, choose.parent.locationOnScreen.y)
            // Clearing the selection dismisses the popup; `onDismiss` records it and sets
            // `expanded` back to false.
            MenuSelectionManager.defaultManager().clearSelectedPath()
            awaitApplied()
            assertEquals(listOf("dismiss"), events)
            assertFalse(choose.isShowing)
        }
    }

    @Test
    fun `a tray icon goes to the system tray where there is one, and its menu host builds the menu`() {
        var quit = 0
        var shown: JPopupMenu? = null
        var host: TrayMenuHost? = null
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        inWindow({
            Tray(image, onAction = {}, tooltip = "the tray icon") { MenuItem("Quit", { quit++ }) }
            val context = rememberCompositionContext()
            // The host builds its menu in a composition under this context. Its show callback only
            // records the popup it is given.
            host = TrayMenuHost(context, { popup, _, _ -> shown = popup }) { MenuItem("Quit", { quit++ }) }
            Label("tray")
        }) {
            awaitApplied()
            // A tray icon is checked only where the platform has a system tray; the menu host is
            // tested everywhere.
            if (SystemTray.isSupported()) {
                assertTrue(SystemTray.getSystemTray().trayIcons.any { it.toolTip == "the tray icon" })
            }
            // The menu's first component is the "Quit" item, built when the menu is shown.
            host!!.showMenu(10, 10)
            val item = shown!!.getComponent(0) as JMenuItem
            assertEquals("Quit", item.text)
            // `doClick` runs the item's callback before returning.
            item.doClick()
            assertEquals(1, quit)
            host!!.closeMenu()
            // Closing the menu ends its composition, which removes the items from the popup.
            awaitUntil { shown!!.componentCount == 0 }
            assertEquals(0, shown!!.componentCount, "the closed menu's composition ends")
        }
    }
}

/** The menu item called [text] in the popup menu that shows. */
private fun popupItem(text: String): JMenuItem =
    MenuSelectionManager.defaultManager().selectedPath.filterIsInstance<JPopupMenu>().lastOrNull()
        ?.components?.filterIsInstance<JMenuItem>()?.single { it.text == text }
        ?: error("no popup menu shows")
