/*
 * Builds a window in which every control reads a remembered state value and writes changes back
 * through its callback. The slider, spinner and progress bar all share level, so moving one moves
 * the others on recomposition. The greeting label is placed north by its layout constraint, and
 * the controls sit in a plain JPanel that SwingNode creates and fills in order.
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
import java.awt.GridLayout
import javax.swing.JPanel
import org.jetbrains.compose.swing.components.ComboBox
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.components.ProgressBar
import org.jetbrains.compose.swing.components.Slider
import org.jetbrains.compose.swing.components.Spinner
import org.jetbrains.compose.swing.components.button.CheckBox
import org.jetbrains.compose.swing.components.text.TextField
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.appearance.emptyBorder
import org.jetbrains.compose.swing.modifier.layout.layoutConstraint
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.window.Window
import org.jetbrains.compose.swing.window.rememberWindowState

/**
 * Value and text components in a window of their own: a text field greeting in the label above,
 * and a slider, a spinner and a progress bar sharing one level.
 */
@Composable
fun ValuesWindow(onCloseRequest: () -> Unit) {
    var name by remember { mutableStateOf("") }
    // One level shared by the slider, spinner and progress bar, starting at 40.
    var level by remember { mutableIntStateOf(40) }
    // Nullable because the combo box reports its selection as String?, which may be no selection.
    var size by remember { mutableStateOf<String?>("Medium") }
    var loud by remember { mutableStateOf(false) }
    Window(onCloseRequest, rememberWindowState(size = Dimension(360, 280)), "Values") {
        // An empty name gives the prompt, and any other gives "Hello, " followed by the name; Loud
        // then upper-cases whichever applies.
        val greeting = if (name.isEmpty()) "Type a name below" else "Hello, $name"
        Label(if (loud) greeting.uppercase() else greeting, SwingModifier.layoutConstraint(BorderLayout.NORTH).emptyBorder(8))
        // GridLayout(0, 1, 0, 4) means any number of rows in one column, with a 4-pixel gap
        // between rows, so each control below takes one row in order.
        SwingNode({ JPanel(GridLayout(0, 1, 0, 4)) }, SwingModifier.layoutConstraint(BorderLayout.CENTER).emptyBorder(8)) {
            TextField(name, onValueChange = { name = it })
            CheckBox("Loud", loud, onCheckedChange = { loud = it })
            Slider(level, onValueChange = { level = it })
            // The spinner reports a Number, and toInt() truncates it before it is stored; min and
            // max keep it within 0 to 100.
            Spinner(level, onValueChange = { level = it.toInt() }, min = 0, max = 100)
            ProgressBar(level, stringPainted = true)
            ComboBox(listOf("Small", "Medium", "Large"), size, onSelectionChange = { size = it })
        }
    }
}
