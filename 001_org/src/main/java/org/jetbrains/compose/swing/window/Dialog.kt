/*
 * Hosts a Swing JDialog from Compose by creating and remembering the dialog, then passing it to
 * CompositionOwnedWindowHost with callbacks. These callbacks copy DialogState's position and size
 * onto the dialog, write moves and resizes back into that state, and apply modality and visibility
 * in applyPreShowState. Show and hide requests are queued on the Swing event thread and dropped if
 * a newer request or disposal replaced them.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import java.awt.Dialog
import java.awt.Dimension
import java.awt.Image
import java.awt.Toolkit
import java.awt.Window

import javax.swing.JDialog
import javax.swing.SwingUtilities

@Composable
public fun Dialog(
    onCloseRequest: () -> Unit,
    state: DialogState = rememberDialogState(),
    owner: Window? = null,
    title: String? = "",
    modality: Dialog.ModalityType? = Dialog.ModalityType.MODELESS,
    visible: Boolean = true,
    resizable: Boolean = true,
    alwaysOnTop: Boolean = false,
    iconImage: Image? = null,
    minimumSize: Dimension? = null,
    undecorated: Boolean = false,
    content: @Composable WindowScope.() -> Unit
) {
    val owningWindow = owner ?: LocalWindow.current
    // Keyed on owner and undecorated because the owner is fixed when a JDialog is built and
    // undecorated cannot change once it is displayable. Changing either builds a new dialog, which
    // also resets the geometry and visibility holders keyed on it.
    val dialog: JDialog = remember(owningWindow, undecorated) {
        JDialog(owningWindow, modality).apply {
            if (undecorated) {
                isUndecorated = true
            }
            // The title-bar close button neither hides nor disposes the dialog, so closing is left
            // to the composition.
            defaultCloseOperation = JDialog.DO_NOTHING_ON_CLOSE
        }
    }
    val geometry = remember(dialog) { AppliedGeometry() }
    // Last visibility requested from composition; a queued show/hide only runs if it is still current.
    val requestedVisible = remember(dialog) { arrayOfNulls<Boolean>(1) }

    CompositionOwnedWindowHost(
        window = dialog,
        onCloseRequest = onCloseRequest,
        title = title,
        resizable = resizable,
        alwaysOnTop = alwaysOnTop,
        iconImage = iconImage,
        minimumSize = minimumSize,
        ensureGeometry = {
            applyGeometry(
                dialog,
                state.position,
                state.width,
                state.height,
                geometry,
            )
        },
        recordPosition = { state.position = it },
        recordSize = { width, height ->
            state.width = width
            state.height = height
        },
        geometry = geometry,
        onDisposed = { requestedVisible[0] = null },
        applyPreShowState = {
            applyModality(dialog, modality)
            if (requestedVisible[0] != visible) {
                // If visible flips true then false before the queue runs, the first task sees
                // false stored and skips, so only the hide runs.
                requestedVisible[0] = visible
                SwingUtilities.invokeLater {
                    if (requestedVisible[0] == visible) {
                        dialog.isVisible = visible
                    }
                }
            }
        },
        closeOwnedWindow = {
            dialog.isVisible = false
            dialog.dispose()
        },
        content = content,
    )
}

/**
 * An unsupported modality type, for example one the toolkit rejects, yields a MODELESS dialog
 * instead.
 */
private fun applyModality(dialog: JDialog, requested: Dialog.ModalityType?) {
    // Falls back to MODELESS when the toolkit does not support the requested modality.
    val effective = if (Toolkit.getDefaultToolkit().isModalityTypeSupported(requested)) {
        requested
    } else {
        Dialog.ModalityType.MODELESS
    }
    // Assigning only on change leaves the dialog untouched on recompositions that keep the same
    // modality.
    if (dialog.modalityType != effective) dialog.modalityType = effective
}
