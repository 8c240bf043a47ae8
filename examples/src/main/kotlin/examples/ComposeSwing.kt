/*
 * Runs one compose.swing application whose composition holds four windows. Two remembered values
 * sit at the application level and are read by both the main window and its dialog. Changing
 * either value recomposes the labels and adds or removes the dialog. When a number of seconds is
 * given, a launched effect waits that long, prints every showing window as an indented tree
 * through describe, and exits. describe walks root panes, menus and plain containers recursively,
 * and prints only the components it has a text for.
 */
package examples

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Dialog.ModalityType
import java.awt.Dimension
import java.awt.Window as AwtWindow
import javax.swing.AbstractButton
import javax.swing.JDialog
import javax.swing.JFrame
import javax.swing.JInternalFrame
import javax.swing.JLabel
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JTable
import javax.swing.RootPaneContainer
import javax.swing.SwingConstants
import examples.composeswing.ContainersWindow
import examples.composeswing.FoundationWindow
import examples.composeswing.ValuesWindow
import kotlinx.coroutines.delay
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.components.button.Button
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.appearance.background
import org.jetbrains.compose.swing.modifier.appearance.emptyBorder
import org.jetbrains.compose.swing.modifier.appearance.horizontalAlignment
import org.jetbrains.compose.swing.modifier.appearance.opaque
import org.jetbrains.compose.swing.modifier.appearance.toolTip
import org.jetbrains.compose.swing.modifier.layout.layoutConstraint
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.node.MenuNode
import org.jetbrains.compose.swing.window.Dialog
import org.jetbrains.compose.swing.window.MenuBar
import org.jetbrains.compose.swing.window.Window
import org.jetbrains.compose.swing.window.application
import org.jetbrains.compose.swing.window.rememberWindowState

/**
 * compose.swing: a window with a click counter, a menu bar and an About dialog.
 * Arguments: the window title, and optionally a number of seconds after which the app prints
 * what its windows show and closes itself, and a path to save the foundation window's canvas to.
 */
fun main(args: Array<String>) {
    val title = args.getOrElse(0) { "Compose Swing" }
    // The seconds are parsed as a Long so they can be multiplied into milliseconds for delay. A
    // non-number throws before the application starts.
    val closeAfterSeconds = args.getOrNull(1)?.toLong()
    application {
        // Both values live at the application level. So the dialog's label shows the same count as
        // the main window, updated whenever the count changes.
        var clicks by remember { mutableIntStateOf(0) }
        var aboutShown by remember { mutableStateOf(false) }
        Window(onCloseRequest = ::exitApplication, title = title, state = rememberWindowState(size = Dimension(360, 200))) {
            MenuBar {
                MenuNode({ JMenu("File") }) {
                    // The About menu item and the About button set the same flag, so either one
                    // opens the same dialog.
                    MenuNode({ JMenuItem("About") }, SwingModifier.actionListener { aboutShown = true })
                    MenuNode({ JMenuItem("Quit") }, SwingModifier.actionListener { exitApplication() })
                }
            }
            Label(
                "Clicked $clicks times",
                SwingModifier.layoutConstraint(BorderLayout.NORTH).emptyBorder(12).horizontalAlignment(SwingConstants.CENTER),
            )
            Button("Click me", onClick = { clicks++ }, SwingModifier.layoutConstraint(BorderLayout.CENTER).toolTip("Adds one"))
            Button("About", onClick = { aboutShown = true }, SwingModifier.layoutConstraint(BorderLayout.SOUTH))
            // The dialog exists in the composition only while aboutShown is true. Closing it
            // resets the flag, which removes it, and opening it again adds a new one.
            if (aboutShown) {
                // DOCUMENT_MODAL blocks input to the other windows of the same top-level window,
                // but not to the other application windows.
                Dialog(onCloseRequest = { aboutShown = false }, title = "About", modality = ModalityType.DOCUMENT_MODAL) {
                    Label(
                        "You clicked $clicks times.",
                        SwingModifier.emptyBorder(24).opaque(true).background(Color(0xFFF3C0)),
                    )
                }
            }
        }
        // Only this window is given the seconds and the optional third argument, the canvas path.
        FoundationWindow(::exitApplication, closeAfterSeconds, args.getOrNull(2))
        ValuesWindow(::exitApplication)
        ContainersWindow(::exitApplication)
        if (closeAfterSeconds != null) {
            // With Unit as its key, the effect starts once and runs for as long as the
            // application's composition lives. For example, 5 seconds becomes a delay of 5000 ms.
            LaunchedEffect(Unit) {
                delay(closeAfterSeconds * 1000)
                // Every AWT window that is showing is described, not only the counter window.
                AwtWindow.getWindows().filter { it.isShowing }.forEach { println(describe(it)) }
                exitApplication()
            }
        }
    }
}

/** One line per component: its kind and text, indented by depth. */
private fun describe(component: Component, depth: Int = 0): String = buildString {
    // Order matters because of inheritance. JMenu is tested before JMenuItem and JMenuItem before
    // AbstractButton, since each is a subclass of the next. A button with no text, and any kind
    // not listed, gives null.
    val text = when (component) {
        is JFrame -> "window '${component.title}'"
        is JInternalFrame -> "internal frame '${component.title}'"
        is JTable -> "table of ${component.rowCount} rows, columns ${(0 until component.columnCount).map(component::getColumnName)}"
        is JDialog -> "dialog '${component.title}'"
        is JMenu -> "menu '${component.text}'"
        is JMenuItem -> "menu item '${component.text}'"
        is AbstractButton -> component.text.takeUnless { it.isNullOrEmpty() }?.let { "button '$it'" }
        is JLabel -> "label '${component.text}'"
        else -> null
    }
    // Frames and dialogs are treated as root-pane containers first. That way only their menu bar
    // and content pane are walked, not the layered and glass panes. A menu's items are reached
    // through menuComponents, not through its own children.
    val children = when (component) {
        is RootPaneContainer -> listOfNotNull(component.rootPane.jMenuBar, component.contentPane)
        is JMenu -> component.menuComponents.toList()
        is Container -> component.components.toList()
        else -> emptyList()
    }
    // Only components with a text take a line and push their children one level deeper. For
    // example, a frame holding an unnamed panel with a label prints the frame at no indent and the
    // label at two spaces.
    val next = if (text != null) {
        appendLine("  ".repeat(depth) + text)
        depth + 1
    } else {
        depth
    }
    children.forEach { append(describe(it, next)) }
}
