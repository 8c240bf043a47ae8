/*
 * Follows pointer hover by writing isHovered into a shared MutableState of InputFieldState as
 * HoverInteraction events arrive from the flow.
 */
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class InputFieldHoverCollector(
    private val inputFieldState: MutableState<InputFieldState>,
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        // Enter sets the flag and Exit clears it, copying the current value so focus and press
        // flags are kept; other interactions are ignored.
        when (value) {
            is HoverInteraction.Enter -> {
                inputFieldState.value = inputFieldState.value.copy(isHovered = true)
            }

            is HoverInteraction.Exit -> {
                inputFieldState.value = inputFieldState.value.copy(isHovered = false)
            }
        }
    }
}
