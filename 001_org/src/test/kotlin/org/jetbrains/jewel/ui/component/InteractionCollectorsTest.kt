/*
 * Feeds press, hover and focus interactions through the icon button interaction collectors and
 * checks the Compose state each collector writes. Each collector is passed straight to collect on
 * a plain flow, so it updates the shared mutableStateOf value once per interaction, in emission
 * order. A later flow can then undo what an earlier one set.
 */
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class InteractionCollectorsTest {
    @Test
    fun pressHoverAndFocusChangeTheButtonState() = runBlocking {
        val state = mutableStateOf(IconButtonState())
        val collector = IconButtonInteractionCollector(focusable = true, buttonState = state)
        val press = PressInteraction.Press()
        val enter = HoverInteraction.Enter()

        flowOf(press, enter, FocusInteraction.Focus()).collect(collector)
        assertEquals(IconButtonState(pressed = true, hovered = true, focused = true), state.value)

        // Release and Exit carry the original press and enter objects and clear pressed and
        // hovered. Focus stays true because no Unfocus is emitted.
        flowOf(PressInteraction.Release(press), HoverInteraction.Exit(enter)).collect(collector)
        assertEquals(IconButtonState(pressed = false, hovered = false, focused = true), state.value)
    }

    @Test
    fun focusOnANonFocusableButtonLeavesItUnfocused() = runBlocking {
        val selectable = mutableStateOf(SelectableIconButtonState())
        val toggleable = mutableStateOf(ToggleableIconButtonState())
        val press = PressInteraction.Press()
        // Cancel undoes the press, and with focusable = false the Focus is ignored, so both states
        // end equal to their defaults.
        val events = flowOf(press, FocusInteraction.Focus(), PressInteraction.Cancel(press))

        events.collect(SelectableIconButtonInteractionCollector(focusable = false, buttonState = selectable))
        events.collect(ToggleableIconButtonInteractionCollector(focusable = false, buttonState = toggleable))

        assertEquals(SelectableIconButtonState(), selectable.value)
        assertEquals(ToggleableIconButtonState(), toggleable.value)
    }
}
