/*
 * Builds a Swing panel of radio buttons from options collected by a scope block, and picks the
 * selected one by index. Every option goes through ButtonGroupOption with one shared group. Its
 * JRadioButton reports changes to a mirror, and declared selection is written back through
 * applyGroupSelection.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import javax.swing.JRadioButton
import org.jetbrains.compose.swing.annotations.BoxAxis
import org.jetbrains.compose.swing.components.layout.Panel
import org.jetbrains.compose.swing.components.layout.PanelLayout
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.declare
import org.jetbrains.compose.swing.node.init
import org.jetbrains.compose.swing.node.set

@Composable
public fun RadioGroup(
    selectedIndex: Int,
    onSelectionChange: (Int) -> Unit,
    modifier: SwingModifier = SwingModifier,
    @BoxAxis axis: Int = 1,
    content: RadioGroupScope.() -> Unit
) {
    // The content block runs into a fresh scope on each call, so the options are collected again
    // and their order sets their indices.
    val optionsData = RadioGroupScopeImpl().apply(content)
    val group = rememberButtonGroup()
    Panel(PanelLayout.Box(axis), modifier = modifier) {
        // The list index is both the key and the value compared with selectedIndex; with
        // selectedIndex 1 only the second option is selected, and -1 selects none.
        optionsData.options.forEachIndexed { index, option ->
            val selected = index == selectedIndex
            ButtonGroupOption(
                group = group,
                key = index,
                modifier = option.modifier,
                selected = selected,
                onSelectionChange = onSelectionChange
            ) { optionModifier, mirror ->
                SwingNode<JRadioButton>(
                    factory = ::JRadioButton,
                    modifier = optionModifier,
                    update = {
                        set(option.text) { text = it }
                        init {
                            val btnReference = this
                            // Item events fire on both selection and deselection, so the mirror
                            // receives each change of isSelected.
                            addItemListener { mirror.observed(btnReference.isSelected) }
                        }
                        declare(
                            value = selected,
                            mirror = mirror,
                            read = { it.isSelected },
                            write = { button, v -> button.applyGroupSelection(group, v) }
                        )
                    }
                )
            }
        }
    }
}
