/*
 * Declares the RadioButton composable in two forms. Both feed a private node function that creates
 * the button and applies text and selection on each update. The callback form wraps
 * onSelectedChange in an action listener that reports the button's own isSelected through the
 * mirror. The listener form attaches the caller's ActionListener unchanged. Both forms remember a
 * mirror seeded with the declared selection and pass it to the node's update body.
 */
@file:JvmName("ButtonComponentsKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JRadioButton
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.rememberMirrorState
import org.jetbrains.compose.swing.node.report

/** A radio button whose selection the caller holds; a click reports the button's new selection. */
@Composable
public fun RadioButton(
    text: String,
    selected: Boolean,
    onSelectedChange: (Boolean) -> Unit,
    modifier: SwingModifier = SwingModifier,
) {
    val mirror = rememberMirrorState(selected)
    // Keyed on the mirror and the callback, so the same lambda is kept across recompositions until
    // either of them changes.
    val onAction = remember(mirror, onSelectedChange) {
        { button: JRadioButton, _: ActionEvent -> mirror.report { onSelectedChange(button.isSelected) } }
    }
    RadioButtonNode(text, modifier.actionListener(onAction), selected, mirror)
}

@Composable
public fun RadioButton(
    text: String,
    selected: Boolean,
    actionListener: ActionListener,
    modifier: SwingModifier = SwingModifier,
) {
    val mirror = rememberMirrorState(selected)
    // The mirror is kept here too, so the node updates its selection the same way as the callback
    // form does.
    RadioButtonNode(text, modifier.actionListener(actionListener), selected, mirror)
}

@Composable
private inline fun RadioButtonNode(text: String, modifier: SwingModifier, selected: Boolean, mirror: MirrorState<Boolean>) {
    SwingNode(
        factory = RadioButtonCreator,
        modifier = modifier,
        update = RadioButtonNodeBody(text, selected, mirror),
    )
}
