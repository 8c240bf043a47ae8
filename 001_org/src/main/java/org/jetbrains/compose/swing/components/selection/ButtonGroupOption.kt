package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import javax.swing.ButtonGroup
import javax.swing.JRadioButton
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.interaction.buttonGroup
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.rememberMirrorState
import org.jetbrains.compose.swing.node.report

@Composable
internal fun rememberButtonGroup(): ButtonGroup = remember { ButtonGroup() }

/**
 * One option of a group of buttons: [content] gets the option's modifier, which puts its button in
 * [group] and reports a click on it as the choice of [key], and the mirror of its selection.
 */
@Composable
internal fun ButtonGroupOption(
    group: ButtonGroup,
    key: Int,
    modifier: SwingModifier,
    selected: Boolean,
    onSelectionChange: (Int) -> Unit,
    content: @Composable (SwingModifier, MirrorState<Boolean>) -> Unit,
) {
    val mirror = rememberMirrorState(selected)
    content(modifier.buttonGroup(group).actionListener { mirror.report { onSelectionChange(key) } }, mirror)
}

/** Selects this button, or, when it is the selected one, leaves the whole group unselected. */
internal fun JRadioButton.applyGroupSelection(group: ButtonGroup, selected: Boolean) {
    if (selected) {
        isSelected = true
    } else if (isSelected) {
        group.clearSelection()
    }
}
