/*
 * Turns each Compose Interaction it receives as a FlowCollector into a change of one flag on an
 * IconButtonState. The new state is written back through the shared MutableState, so readers see
 * pressed, hovered and focused updates. Interaction types not matched below leave the state
 * unchanged.
 */
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class IconButtonInteractionCollector(
    private val focusable: Boolean,
    private val buttonState: MutableState<IconButtonState>,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressInteraction.Press -> {
                buttonState.value = buttonState.value.copy(pressed = true)
            }

            is PressInteraction.Release,
            is PressInteraction.Cancel,
                -> {
                // Release and Cancel both clear pressed, so a cancelled press does not leave the
                // button shown as pressed.
                buttonState.value = buttonState.value.copy(pressed = false)
            }

            is HoverInteraction.Enter -> {
                buttonState.value = buttonState.value.copy(hovered = true)
            }

            is HoverInteraction.Exit -> {
                buttonState.value = buttonState.value.copy(hovered = false)
            }

            is FocusInteraction.Focus -> {
                // Focus stores the focusable setting rather than true, so with focusable = false
                // focused stays false.
                buttonState.value = buttonState.value.copy(focused = focusable)
            }

            is FocusInteraction.Unfocus -> {
                buttonState.value = buttonState.value.copy(focused = false)
            }
        }
    }
}
