/*
 * Lets radio-style options share one Swing ButtonGroup. The group is remembered once, and each
 * option composes under its own key with a mirror of its selected state. Its click is reported
 * through that mirror as the choice of its key, and applyGroupSelection pushes the declared state
 * back into the group.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import javax.swing.ButtonGroup
import javax.swing.JRadioButton
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.interaction.buttonGroup
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.rememberMirrorState
import org.jetbrains.compose.swing.node.report

/** A button group kept for the composition's life, for the options of one group. */
@Composable
internal fun rememberButtonGroup(): ButtonGroup = remember { ButtonGroup() }

/**
 * One option of [group], under [key]: [content] gets the modifier that joins its button to the
 * group and reports a click as the choice of option [key], and the mirror of its [selected] state.
 */
@Composable
internal fun ButtonGroupOption(
    group: ButtonGroup,
    key: Int,
    modifier: SwingModifier,
    selected: Boolean,
    onSelectionChange: (Int) -> Unit,
    content: @Composable (SwingModifier, MirrorState<Boolean>) -> Unit,
) = key(key) {
    // Created inside key(key), so the mirror stays with its option when the options are reordered.
    val mirror = rememberMirrorState(selected)
    content(modifier.buttonGroup(group).actionListener { mirror.report { onSelectionChange(key) } }, mirror)
}

/** Selects this button in [group], or clears the group's selection when it held this one. */
internal fun JRadioButton.applyGroupSelection(group: ButtonGroup, selected: Boolean) {
    // Clearing only when the group holds this button keeps a deselected option from wiping another
    // option's selection that the group already holds.
    if (selected) group.setSelected(model, true) else if (group.isSelected(model)) group.clearSelection()
}
