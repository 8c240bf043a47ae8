/*
 * Collects radio items declared through a scope in call order. It then emits one
 * RadioButtonMenuItem per item, selected when its position equals selectedIndex.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import javax.swing.KeyStroke
import org.jetbrains.compose.swing.annotations.SwingMenuComposable
import org.jetbrains.compose.swing.modifier.SwingModifier

/** Receiver for declaring the items of a [RadioButtonMenuGroup] in order. */
interface RadioButtonMenuGroupScope {
    fun item(text: String, modifier: SwingModifier = SwingModifier, accelerator: KeyStroke? = null)
}

private class RadioButtonMenuGroupScopeImpl : RadioButtonMenuGroupScope {
    val items = mutableListOf<Triple<String, SwingModifier, KeyStroke?>>()

    override fun item(text: String, modifier: SwingModifier, accelerator: KeyStroke?) {
        items += Triple(text, modifier, accelerator)
    }
}

/**
 * Radio items of which the one at [selectedIndex] is selected; choosing another reports its index
 * to [onSelectionChange]. Choosing the selected item again changes nothing.
 */
@Composable
@SwingMenuComposable
fun RadioButtonMenuGroup(
    selectedIndex: Int,
    onSelectionChange: (Int) -> Unit,
    content: RadioButtonMenuGroupScope.() -> Unit,
) {
    // The scope runs again on every recomposition, so the item list is rebuilt each time, and an
    // index outside the list selects no item. Only a callback value of true reaches
    // onSelectionChange, so an item turning off reports nothing.
    RadioButtonMenuGroupScopeImpl().apply(content).items.forEachIndexed { index, (text, modifier, accelerator) ->
        RadioButtonMenuItem(text, index == selectedIndex, { if (it) onSelectionChange(index) }, modifier, accelerator)
    }
}
