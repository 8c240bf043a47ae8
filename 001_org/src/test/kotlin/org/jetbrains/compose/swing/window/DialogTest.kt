/*
 * Checks a Dialog composed inside a window. The dialog is owned by that frame, takes its title,
 * modality and size from the declaration and DialogState, and follows changes to the state.
 * Closing it only calls onCloseRequest; the dialog goes away because that callback sets open to
 * false and removes the dialog from composition.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.awt.Dialog.ModalityType
import java.awt.Dimension
import java.awt.Window
import java.awt.event.WindowEvent
import javax.swing.JDialog
import javax.swing.JLabel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertSame
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.inWindow

class DialogTest {
    @Test
    fun `a modal dialog of the window shows its content and closes on request`() {
        var open by mutableStateOf(true)
        var requests = 0
        val state = DialogState(size = Dimension(200, 120))
        inWindow({
            if (open) {
                Dialog(
                    onCloseRequest = { requests++; open = false },
                    state = state,
                    title = "Question",
                    modality = ModalityType.APPLICATION_MODAL,
                ) { Label("Sure?") }
            }
        }) { frame ->
            awaitUntil { Window.getWindows().any { it is JDialog && it.isShowing } }
            // single fails if more than one dialog is showing.
            val dialog = Window.getWindows().filterIsInstance<JDialog>().single { it.isShowing }
            assertSame(frame, dialog.owner)
            assertEquals(ModalityType.APPLICATION_MODAL, dialog.modalityType)
            assertEquals("Question", dialog.title)
            assertEquals(Dimension(200, 120), dialog.size)
            assertEquals("Sure?", (dialog.contentPane.getComponent(0) as JLabel).text)
            // Writing the state resizes the dialog, and the width stays 200.
            state.height = 150
            awaitUntil { dialog.height == 150 }
            assertEquals(Dimension(200, 150), dialog.size)
            // Sends the same event that the window's close button produces.
            dialog.dispatchEvent(WindowEvent(dialog, WindowEvent.WINDOW_CLOSING))
            awaitApplied()
            assertEquals(1, requests)
            // One request was made, and the dialog was disposed once open turned false.
            assertFalse(dialog.isDisplayable)
        }
    }
}
