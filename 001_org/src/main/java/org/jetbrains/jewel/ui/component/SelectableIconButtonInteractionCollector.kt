/*
 * Maps incoming Compose Interactions onto a SelectableIconButtonState held in a shared
 * MutableState, setting or clearing one of pressed, hovered or focused per event. Each update
 * builds a new value with copy and assigns it, so anything reading the MutableState observes the
 * change. Other interaction types fall through with no effect.
 */
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class SelectableIconButtonInteractionCollector(
    private val focusable: Boolean,
    private val buttonState: MutableState<SelectableIconButtonState>,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressInteraction.Press -> {
                buttonState.value = buttonState.value.copy(pressed = true)
            }

            is PressInteraction.Release,
            is PressInteraction.Cancel,
                -> {
                // A press ending by Release or by Cancel clears pressed, so an interrupted press
                // is not left showing.
                buttonState.value = buttonState.value.copy(pressed = false)
            }

            is HoverInteraction.Enter -> {
                buttonState.value = buttonState.value.copy(hovered = true)
            }

            is HoverInteraction.Exit -> {
                buttonState.value = buttonState.value.copy(hovered = false)
            }

            is FocusInteraction.Focus -> {
                // A collector built with focusable = false writes false here, so focus events
                // never mark the button focused.
                buttonState.value = buttonState.value.copy(focused = focusable)
            }

            is FocusInteraction.Unfocus -> {
                buttonState.value = buttonState.value.copy(focused = false)
            }
        }
    }
}
