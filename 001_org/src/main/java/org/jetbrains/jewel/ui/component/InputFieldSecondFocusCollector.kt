/*
 * Collects focus and press interactions and writes them as isFocused and isPressed flags into a
 * shared MutableState of InputFieldState, replacing the whole value with a copy on each update.
 */
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class InputFieldSecondFocusCollector(
    private val inputFieldState: MutableState<InputFieldState>,
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        // Only Focus, Unfocus, Press, Release and Cancel are matched; anything else, such as hover
        // events, falls through without a write.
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
                // Copying from the value read at this moment keeps any hover flag set by another
                // collector on the same state.
                inputFieldState.value =
                    inputFieldState.value.copy(isPressed = true)
            }

            is PressInteraction.Release,
            is PressInteraction.Cancel ->
                inputFieldState.value = inputFieldState.value.copy(isPressed = false)
        }
    }
}
