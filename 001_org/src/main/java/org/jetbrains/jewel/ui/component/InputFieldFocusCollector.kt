/*
 * Mirrors focus and press interactions into a shared MutableState of InputFieldState: each
 * interaction from the flow is matched by type, and the state is replaced with a copy that changes
 * one flag.
 */
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class InputFieldFocusCollector(
    private val inputFieldState: MutableState<InputFieldState>,
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        // Each branch copies the current value, so flags it doesn't touch, such as isHovered, keep
        // their value; interactions of other types change nothing.
        when (value) {
            is FocusInteraction.Focus -> {
                inputFieldState.value =
                    inputFieldState.value.copy(isFocused = true)
            }

            is FocusInteraction.Unfocus -> {
                inputFieldState.value =
                    inputFieldState.value.copy(isFocused = false)
            }

            is PressInteraction.Press -> {
                // A Press sets the flag, and either a Release or a Cancel clears it, so a press
                // that ends either way leaves isPressed false.
                inputFieldState.value =
                    inputFieldState.value.copy(isPressed = true)
            }

            is PressInteraction.Release,
            is PressInteraction.Cancel ->
                inputFieldState.value = inputFieldState.value.copy(isPressed = false)
        }
    }
}
