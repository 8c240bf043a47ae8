/*
 * Declares plain and check-box menu items for the menu applier, each in a callback form and an
 * ActionListener form. The plain callback form adapts onClick into a listener and delegates to the
 * listener form. Both check-box forms keep a mirror of checked, and the callback form reports the
 * item's own selection through it. Each update hands the text and accelerator to the node content,
 * and for check boxes also the checked value and the mirror.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JCheckBoxMenuItem
import javax.swing.JMenuItem
import javax.swing.KeyStroke
import org.jetbrains.compose.swing.annotations.SwingMenuComposable
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.node.MenuNode
import org.jetbrains.compose.swing.node.report
import org.jetbrains.compose.swing.node.rememberMirrorState

/** A plain menu item; [onClick] runs on each activation, by click or by [accelerator]. */
@Composable
@SwingMenuComposable
fun MenuItem(
    text: String,
    onClick: () -> Unit,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null,
) {
    // The adapter is rebuilt on each composition and ignores the event, so onClick needs no
    // ActionEvent parameter.
    MenuItem(text, ActionListener { onClick() }, modifier, accelerator)
}

@Composable
@SwingMenuComposable
fun MenuItem(
    text: String,
    actionListener: ActionListener,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null,
) {
    // The caller's listener is attached through the modifier, so the update only has to apply the
    // text and the accelerator.
    MenuNode(
        factory = DefaultMenuItemFactory,
        modifier = modifier.actionListener(actionListener),
        update = { MenuItemNodeContent(text, accelerator)(updater) },
    )
}

/** A check box item showing [checked]; [onCheckedChange] gets the user's new value. */
@Composable
@SwingMenuComposable
fun CheckBoxMenuItem(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null,
) {
    // Remembered across recompositions and passed to both the action reporter and the update, so
    // both work on the same mirror.
    val mirror = rememberMirrorState(checked)
    // It reports the item's own selection, which Swing has already changed when the action fires.
    val onAction: JCheckBoxMenuItem.(ActionEvent) -> Unit = remember(mirror, onCheckedChange) {
        { mirror.report { onCheckedChange(isSelected) } }
    }
    MenuNode(
        factory = CheckBoxMenuItemCreator,
        modifier = modifier.actionListener<JCheckBoxMenuItem>(onAction),
        update = { CheckBoxMenuItemNodeUpdate(text, checked, mirror, accelerator)(this) },
    )
}

@Composable
@SwingMenuComposable
fun CheckBoxMenuItem(
    text: String,
    checked: Boolean,
    actionListener: ActionListener,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null,
) {
    // The listener form still keeps a mirror, so the update runs the same way as in the callback
    // form, while clicks go only to the caller's listener.
    val mirror = rememberMirrorState(checked)
    MenuNode(
        factory = CheckBoxMenuItemCreator,
        modifier = modifier.actionListener(actionListener),
        update = { CheckBoxMenuItemNodeUpdate(text, checked, mirror, accelerator)(this) },
    )
}
