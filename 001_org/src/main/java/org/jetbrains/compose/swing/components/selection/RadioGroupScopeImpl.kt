/*
 * Records each option call as a RadioOption, in call order, keeping duplicates.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.modifier.SwingModifier

internal class RadioGroupScopeImpl : RadioGroupScope {
    private val optionList = mutableListOf<RadioOption>()

    /**
     * Returns the live backing list, not a copy.
     */
    val options: List<RadioOption>
        get() = optionList

    override fun option(text: String, modifier: SwingModifier) {
        optionList.add(RadioOption(text, modifier))
    }
}
