/*
 * Wraps Swing buttons, check boxes, radio buttons and toggle buttons as composable functions. Each
 * kind has a callback overload that builds an ActionListener and forwards it to an ActionListener
 * overload. That overload passes Container the modifier from optionallyUpdate, keyed on the
 * displayed values, whose update block copies text and selection onto box, plus a block that adds
 * the listener to box.
 */
package org.jetbrains.compose.swing.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import java.awt.event.ActionListener
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JRadioButton
import javax.swing.JToggleButton
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * rememberUpdatedState makes the listener read current.value on each click, so it calls the
 * onClick from the latest composition.
 */
@Composable
fun Button(
    text: String,
    onClick: () -> Unit,
    modifier: SwingModifier? = null
) = rememberUpdatedState(onClick).let { current -> Button(text, ActionListener { current.value() }, modifier) }

@Composable
fun Button(
    text: String,
    actionListener: ActionListener,
    modifier: SwingModifier? = null
) = Container<JButton>(
    modifiers = modifier.optionallyUpdate(text) {
        update {
            box.text = text
        }
    }
) {
    box.addActionListener(actionListener)
}


/**
 * The remembered lambda negates the checked value of the latest composition, so with checked =
 * false a click reports true.
 */
@Composable
fun CheckBox(
    text: String,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit),
    modifier: SwingModifier? = null
) = rememberUpdatedState { onCheckedChange(!checked) }.let { current ->
    CheckBox(text, checked, ActionListener { current.value() }, modifier)
}

@Composable
fun CheckBox(
    text: String,
    checked: Boolean,
    actionListener: ActionListener,
    modifier: SwingModifier? = null
) = Container<JCheckBox>(
    modifiers = modifier.optionallyUpdate(text, checked) {
        update {
            box.text = text
            box.isSelected = checked
        }
    }
) {
    box.addActionListener(actionListener)
}

/**
 * The listener is built from this call's selected value: with selected = true a click reports
 * false.
 */
@Composable
fun RadioButton(
    text: String,
    selected: Boolean,
    onSelectedChange: ((Boolean) -> Unit),
    modifier: SwingModifier? = null
) = RadioButton(text, selected, ActionListener { onSelectedChange(!selected) }, modifier)


@Composable
fun RadioButton(
    text: String,
    selected: Boolean,
    actionListener: ActionListener,
    modifier: SwingModifier? = null
) = Container<JRadioButton>(
    modifiers = modifier.optionallyUpdate(text, selected) {
        update {
            box.text = text
            box.isSelected = selected
        }
    }
) {
    box.addActionListener(actionListener)
}

/**
 * As with RadioButton, a click reports the negation of the selected value passed to this call.
 */
@Composable
fun ToggleButton(
    text: String,
    selected: Boolean,
    onSelectedChange: ((Boolean) -> Unit),
    modifier: SwingModifier? = null
) = ToggleButton(text, selected, ActionListener { onSelectedChange(!selected) }, modifier)

@Composable
fun ToggleButton(
    text: String,
    selected: Boolean,
    actionListener: ActionListener,
    modifier: SwingModifier? = null
) = Container<JToggleButton>(
    modifiers = modifier.optionallyUpdate(text, selected) {
        update {
            box.text = text
            box.isSelected = selected
        }
    }
) {
    box.addActionListener(actionListener)
}
