/*
 * Declares the public composable entry points for Swing menus: menus, plain items, check box
 * items, radio button items, separators and radio button groups. Most of them only forward their
 * arguments, with a constructor reference for the matching Swing class, to a node-building
 * function. Plain, check box and radio button items each come in two forms, one taking a Kotlin
 * callback and one taking a Swing ActionListener. The radio button group instead runs its content
 * in a scope that shares a remembered item set with the selected index and change callback. The
 * file annotations compile these top-level functions into the multi-file facade class
 * MenuComponentsKt.
 */
@file:JvmMultifileClass
@file:JvmName("MenuComponentsKt")

package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.swing.annotations.SwingMenuComposable
import org.jetbrains.compose.swing.modifier.SwingModifier
import java.awt.event.ActionListener
import javax.swing.JCheckBoxMenuItem
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JRadioButtonMenuItem
import javax.swing.JSeparator
import javax.swing.KeyStroke

@Composable
@SwingMenuComposable
fun Menu(
    text: String,
    modifier: SwingModifier = SwingModifier,
    content: (@Composable @SwingMenuComposable () -> Unit)?,
) {
    // The content lambda may be null and is passed on as given.
    MenuNode(text, modifier = modifier, content = content, factory = ::JMenu)
}

@Composable
@SwingMenuComposable
fun MenuItem(
    text: String,
    onClick: () -> Unit,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null
) {
    MenuItemNode(
        text, modifier = modifier, accelerator = accelerator, onClick = onClick, factory = ::JMenuItem
    )
}

@Composable
@SwingMenuComposable
fun MenuItem(
    text: String,
    actionListener: ActionListener,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null,
) {
    // Reaches the same node function as the callback form; the named actionListener argument picks
    // this variant.
    MenuItemNode(
        text, modifier = modifier, accelerator = accelerator, actionListener = actionListener, factory = ::JMenuItem
    )
}

@Composable
@SwingMenuComposable
fun CheckBoxMenuItem(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null
) {
    // The checked value and the change callback travel separately, so the item shows whatever
    // checked value the caller passes.
    CheckBoxMenuItemNode(
        text,
        checked,
        modifier = modifier,
        accelerator = accelerator,
        onCheckedChange = onCheckedChange,
        factory = ::JCheckBoxMenuItem
    )
}

@Composable
@SwingMenuComposable
fun CheckBoxMenuItem(
    text: String,
    checked: Boolean,
    actionListener: ActionListener,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null
) {
    CheckBoxMenuItemNode(
        text,
        checked,
        modifier = modifier,
        accelerator = accelerator,
        actionListener = actionListener,
        factory = ::JCheckBoxMenuItem
    )
}

@Composable
@SwingMenuComposable
fun RadioButtonMenuItem(
    text: String,
    selected: Boolean,
    onSelectedChange: (Boolean) -> Unit,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null
) {
    // Radio items follow the same pattern as check box items, backed by JRadioButtonMenuItem.
    RadioButtonMenuItemNode(
        text,
        selected,
        modifier = modifier,
        accelerator = accelerator,
        onSelectedChange = onSelectedChange,
        factory = ::JRadioButtonMenuItem
    )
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
    RadioButtonMenuItemNode(
        text,
        selected,
        modifier = modifier,
        accelerator = accelerator,
        actionListener = actionListener,
        factory = ::JRadioButtonMenuItem
    )
}

@Composable
@SwingMenuComposable
fun MenuSeparator(modifier: SwingModifier = SwingModifier) {
    // A separator takes no text or callback, only a modifier and the JSeparator constructor.
    MenuSeparatorNode(modifier, factory = ::JSeparator)
}

@Composable
@SwingMenuComposable
fun RadioButtonMenuGroup(
    selectedIndex: Int,
    onSelectionChange: (Int) -> Unit,
    content: RadioButtonMenuGroupScope.() -> Unit
) {
    // remember keeps this same set across recompositions of the group, starting empty on first
    // composition, so items the scope adds persist between passes.
    val items = remember { mutableSetOf<Any>() }

    // The content is an ordinary, non-composable lambda, run directly with the scope as receiver
    // on every composition of the group.
    RadioButtonMenuGroupScopeImpl(items, selectedIndex, onSelectionChange).content()
}
