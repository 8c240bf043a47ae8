/*
 * Declares two composable radio-button menu items: one turns each click into a selected-state
 * callback, the other passes the caller's ActionListener through. Both attach the listener to the
 * modifier and hand text, selection, accelerator and a mirror remembered from selected to one
 * private node function.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JRadioButtonMenuItem
import javax.swing.KeyStroke
import org.jetbrains.compose.swing.annotations.SwingMenuComposable
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.node.MenuNode
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.rememberMirrorState
import org.jetbrains.compose.swing.node.report

@Composable
@SwingMenuComposable
fun RadioButtonMenuItem(
    text: String,
    selected: Boolean,
    onSelectedChange: (selected: Boolean) -> Unit,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null
) {
    val mirror = rememberMirrorState(selected)
    // Keyed on mirror and onSelectedChange, so a new callback rebuilds the listener; the callback
    // gets the item's own isSelected, read inside mirror.report.
    val onAction: JRadioButtonMenuItem.(ActionEvent) -> Unit = remember(mirror, onSelectedChange) {
        { mirror.report { onSelectedChange(isSelected) } }
    }
    val actionListener = modifier.actionListener<JRadioButtonMenuItem>(onAction)
    RadioButtonMenuItemNode(text, actionListener, selected, accelerator, mirror)
}

@Composable
@SwingMenuComposable
fun RadioButtonMenuItem(
    text: String,
    selected: Boolean,
    actionListener: ActionListener,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null
) {
    // The mirror is still remembered from selected, so this overload builds the node from the same
    // inputs as the callback one.
    RadioButtonMenuItemNode(text, modifier.actionListener(actionListener), selected, accelerator, rememberMirrorState(selected))
}

@Composable
@SwingMenuComposable
private inline fun RadioButtonMenuItemNode(
    text: String,
    modifier: SwingModifier,
    selected: Boolean,
    accelerator: KeyStroke?,
    mirror: MirrorState<Boolean>,
) {
    // The update block calls the function returned by RadioButtonMenuItemNodeContent with its
    // receiver.
    MenuNode(
        modifier = modifier,
        factory = NewRadioButtonMenuItem,
        // The mirror keeps the Swing selection in step with the composed state
        update = { RadioButtonMenuItemNodeContent(text, selected, mirror, accelerator)(this) },
    )
}
