/*
 * Applies each Compose Interaction emitted to it onto a ToggleableIconButtonState in a shared
 * MutableState, flipping pressed, hovered or focused. Every branch assigns a copy of the current
 * value with one flag changed, so readers of the MutableState receive the update. Unhandled
 * interaction types cause no change.
 */
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class ToggleableIconButtonInteractionCollector(
    private val focusable: Boolean,
    private val buttonState: MutableState<ToggleableIconButtonState>,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressInteraction.Press -> {
                buttonState.value = buttonState.value.copy(pressed = true)
            }

            is PressInteraction.Release,
            is PressInteraction.Cancel,
                -> {
                // Clearing pressed on both Release and Cancel keeps a cancelled press from leaving
                // the button drawn as pressed.
                buttonState.value = buttonState.value.copy(pressed = false)
            }

            is HoverInteraction.Enter -> {
                buttonState.value = buttonState.value.copy(hovered = true)
            }

            is HoverInteraction.Exit -> {
                buttonState.value = buttonState.value.copy(hovered = false)
            }

            is FocusInteraction.Focus -> {
                // The focused flag takes the constructor's focusable value, so a non-focusable
                // button stays unfocused even when Focus arrives.
                buttonState.value = buttonState.value.copy(focused = focusable)
            }

            is FocusInteraction.Unfocus -> {
                buttonState.value = buttonState.value.copy(focused = false)
            }
        }
    }
}
