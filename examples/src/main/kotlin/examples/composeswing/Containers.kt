/*
 * Builds a window whose state lives in a few remembered variables at the top of ContainersWindow,
 * while the menus, status label, split pane, tabs, table and desktop pane only read that state and
 * write it back through their callbacks. The status text is shared: the Clear item, the Wrap check
 * box, the zoom radio group and the Reset item in the context menu all overwrite it, and the label
 * along the south edge shows whatever was written last. Changing any of these Compose states
 * recomposes the parts that read it, so each Swing component shows the current value.
 */
package examples.composeswing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.JTabbedPane
import javax.swing.KeyStroke
import javax.swing.event.ChangeListener
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.components.desktop.DesktopPane
import org.jetbrains.compose.swing.components.desktop.InternalFrame
import org.jetbrains.compose.swing.components.desktop.rememberInternalFrameState
import org.jetbrains.compose.swing.components.layout.Panel
import org.jetbrains.compose.swing.components.layout.PanelLayout
import org.jetbrains.compose.swing.components.layout.ScrollPane
import org.jetbrains.compose.swing.components.layout.SplitPane
import org.jetbrains.compose.swing.components.layout.TabbedPane
import org.jetbrains.compose.swing.components.menu.CheckBoxMenuItem
import org.jetbrains.compose.swing.components.menu.ContextMenu
import org.jetbrains.compose.swing.components.menu.Menu
import org.jetbrains.compose.swing.components.menu.MenuItem
import org.jetbrains.compose.swing.components.menu.MenuSeparator
import org.jetbrains.compose.swing.components.menu.RadioButtonMenuGroup
import org.jetbrains.compose.swing.components.menu.popupAnchor
import org.jetbrains.compose.swing.components.menu.rememberPopupAnchor
import org.jetbrains.compose.swing.components.selection.Table
import org.jetbrains.compose.swing.components.selection.column
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.appearance.emptyBorder
import org.jetbrains.compose.swing.modifier.layout.layoutConstraint
import org.jetbrains.compose.swing.window.MenuBar
import org.jetbrains.compose.swing.window.Window
import org.jetbrains.compose.swing.window.rememberWindowState

/**
 * Menus and containers in a window of their own: a menu bar, a status line with a context menu,
 * and a split pane of tabs (one a table of the JVM's system properties) beside a desktop pane with
 * an internal frame.
 */
@Composable
fun ContainersWindow(onCloseRequest: () -> Unit) {
    // The one text every action writes and the south label reads; it starts as "Ready", which the
    // context menu's Reset item restores.
    var status by remember { mutableStateOf("Ready") }
    var wrap by remember { mutableStateOf(false) }
    // Index of the selected radio item, counted from 0; the status shows it plus one, so choosing
    // the second item (index 1) reads "Zoom 2".
    var zoom by remember { mutableIntStateOf(0) }
    var tab by remember { mutableIntStateOf(0) }
    // The split pane reports each divider move back through its callback, and the new position is
    // kept here so recomposition does not reset it to 160.
    var divider by remember { mutableIntStateOf(160) }
    // Read once, because it is inside remember: the names sorted alphabetically, each paired with
    // its value, so properties set after the first composition are not shown.
    val properties = remember { System.getProperties().stringPropertyNames().sorted().map { it to System.getProperty(it) } }
    Window(onCloseRequest, rememberWindowState(size = Dimension(520, 300)), "Containers") {
        MenuBar {
            Menu("Edit") {
                // Ctrl+L runs the same callback as clicking the item.
                MenuItem("Clear", { status = "Cleared" }, accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK))
                // The callback receives the new checked state, stores it and also reports it in
                // the status, for example "Wrap true".
                CheckBoxMenuItem("Wrap", wrap, { wrap = it; status = "Wrap $it" })
                MenuSeparator()
                // The group shows zoom as its selection and reports the clicked item's index,
                // which both updates zoom and rewrites the status.
                RadioButtonMenuGroup(zoom, { zoom = it; status = "Zoom ${it + 1}" }) {
                    item("Zoom 1")
                    item("Zoom 2")
                }
            }
        }
        // Border layout: each child picks its edge with a region modifier, so the status label
        // goes south and the split pane takes the centre.
        Panel(PanelLayout.Border()) {
            // The anchor must exist before both its users: the label that carries
            // popupAnchor(anchor) and the ContextMenu that opens from it.
            val anchor = rememberPopupAnchor()
            Label(status, SwingModifier.emptyBorder(4).popupAnchor(anchor).region(BorderLayout.SOUTH))
            ContextMenu(anchor) { MenuItem("Reset", { status = "Ready" }) }
            SplitPane(divider, { divider = it }, SwingModifier.region(BorderLayout.CENTER)) {
                // The listener reads the new index from the event's source and assumes that source
                // is the JTabbedPane.
                TabbedPane(tab, ChangeListener { tab = (it.source as JTabbedPane).selectedIndex }) {
                    // Within the tabbed pane, a child's layoutConstraint string is its tab title.
                    Label("Tab one", SwingModifier.layoutConstraint("One"))
                    ScrollPane(SwingModifier.layoutConstraint("Properties")) {
                        // The viewport modifier makes the table the scroll pane's view so that it
                        // scrolls, and each column lambda runs with a name and value pair as its
                        // receiver.
                        Table(properties, SwingModifier.viewport()) {
                            column("Name") { first }
                            column("Value") { second }
                        }
                    }
                }
                // The internal frame starts at 10,10 inside the desktop pane and is 200 wide and
                // 120 high.
                DesktopPane {
                    InternalFrame("Notes", rememberInternalFrameState(Rectangle(10, 10, 200, 120))) { Label("An internal frame") }
                }
            }
        }
    }
}
