/*
 * Builds two composable check boxes on a Swing JCheckBox: one turns each action event into a
 * callback carrying the box's selection, the other hands a caller's ActionListener straight to the
 * component. Both seed a mirror state from checked and pass it, with the text and listener-bearing
 * modifier, to one private node builder.
 */
@file:JvmName("ButtonComponentsKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JCheckBox
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.rememberMirrorState
import org.jetbrains.compose.swing.node.report

@Composable
public fun CheckBox(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: SwingModifier = SwingModifier,
) {
    val mirror = rememberMirrorState(checked)
    // Keyed on mirror and onCheckedChange, so the lambda is rebuilt only when either changes;
    // isSelected is read at event time, giving the callback the box's selection after the click.
    val onAction = remember(mirror, onCheckedChange) {
        { checkBox: JCheckBox, _: ActionEvent -> mirror.report { onCheckedChange(checkBox.isSelected) } }
    }
    CheckBoxNode(text, modifier.actionListener<JCheckBox>(onAction), checked, mirror)
}

@Composable
public fun CheckBox(
    text: String,
    checked: Boolean,
    actionListener: ActionListener,
    modifier: SwingModifier = SwingModifier,
) {
    val mirror = rememberMirrorState(checked)
    // Unlike the callback overload, events reach the listener without passing through
    // mirror.report.
    CheckBoxNode(text, modifier.actionListener(actionListener), checked, mirror)
}

@Composable
private inline fun CheckBoxNode(text: String, modifier: SwingModifier, checked: Boolean, mirror: MirrorState<Boolean>) {
    SwingNode(
        factory = {
            JCheckBox()
        },
        modifier = modifier,
        // Selection changes pushed from composition are not reported back as user actions
        update = CheckBoxNodeUpdate(text, checked, mirror),
    )
}
