package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.nio.CharBuffer
import javax.swing.JPasswordField
import javax.swing.event.DocumentListener
import javax.swing.text.Document
import javax.swing.text.JTextComponent
import javax.swing.text.Segment
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.CallbackRegistration
import org.jetbrains.compose.swing.modifier.listener.DocumentMirror
import org.jetbrains.compose.swing.modifier.listener.documentListener
import org.jetbrains.compose.swing.modifier.listener.listener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare
import org.jetbrains.compose.swing.node.rememberMirrorState

/**
 * Masked char-array password field bound by a plain [value] and [onValueChange] callback — the
 * declarative [JPasswordField] convenience. User edits reach [onValueChange] as a fresh copy of the
 * document's characters.
 */
@Composable
public fun PasswordField(
    value: CharArray,
    onValueChange: (CharArray) -> Unit,
    modifier: SwingModifier = SwingModifier,
    echoChar: Char? = null,
    columns: Int = 0,
    editable: Boolean = true,
) {
    // Seeded from the first value only. Later values reach the field through declarePassword on
    // each update.
    val mirror = rememberMirrorState(PasswordChars(value))
    // Built on every composition, so the listener holds the latest onValueChange.
    val edit = PasswordEdit(mirror, onValueChange)
    PasswordFieldNode(
        value = value,
        mirror = mirror,
        // The edit listener is appended after the caller's modifier.
        modifier = modifier.listener(
            JTextComponent::class, edit, PASSWORD_EDITS,
        ),
        echoChar = echoChar,
        columns = columns,
        editable = editable,
    )
}

/**
 * Masked char-array password field with [documentListener] attached to its document — the
 * declarative [JPasswordField] override path. The field mirrors [value] but reports no changes itself.
 */
@Composable
public fun PasswordField(
    value: CharArray,
    documentListener: DocumentListener,
    modifier: SwingModifier = SwingModifier,
    echoChar: Char? = null,
    columns: Int = 0,
    editable: Boolean = true,
) {
    // The author listener rides the modifier chain ahead of the mirror.
    val mirror = rememberMirrorState(PasswordChars(value))
    PasswordFieldNode(
        value = value,
        mirror = mirror,
        modifier = passwordMirror(modifier.documentListener(documentListener), mirror),
        echoChar = echoChar,
        columns = columns,
        editable = editable,
    )
}

/** Declares [value] through [mirror] on every update of the field node. */
@Composable
private inline fun PasswordFieldNode(
    value: CharArray,
    mirror: MirrorState<PasswordChars>,
    modifier: SwingModifier,
    echoChar: Char?,
    columns: Int,
    editable: Boolean,
) {
    PasswordFieldImpl(
        echoChar = echoChar, columns = columns, editable = editable, modifier = modifier,
        update = PasswordFieldNodeUpdate(value, mirror),
    )
}

/** Appends [mirror]'s document listener to [modifier]. */
private fun passwordMirror(
    modifier: SwingModifier,
    mirror: MirrorState<PasswordChars>,
): SwingModifier = modifier.listener(JTextComponent::class, mirror, PASSWORD_MIRRORS)

/**
 * Declares [value] on the field. Each read of the field's password wipes the copy handed out by the
 * previous read; writes replace the changed span of the document.
 */
internal fun <C : JPasswordField> SwingNodeUpdater<C>.declarePassword(
    value: CharArray,
    mirror: MirrorState<PasswordChars>,
) {
    // Local to one update run, so only reads made during the same declare call are wiped.
    var lastRead: CharArray? = null
    declare(
        PasswordChars(value),
        mirror,
        {
            // Wipe the array handed out by the previous read in this update before reading again.
            // JPasswordField.getPassword returns a fresh array on each call.
            lastRead?.fill('\u0000')
            PasswordChars(it.password).also { lastRead = it.chars }
        },
        { field, held, declared ->
            field.document.replaceChangedSpan(CharBuffer.wrap(held.chars), CharBuffer.wrap(declared.chars))
        },
    )
}

/** Masked password field whose document is bound to [state]. */
@Composable
public fun PasswordField(
    state: DocumentState,
    modifier: SwingModifier = SwingModifier,
    echoChar: Char? = null,
    columns: Int = 0,
    editable: Boolean = true,
) {
    PasswordFieldImpl(
        echoChar = echoChar, columns = columns, editable = editable,
        modifier = modifier.documentStateBinding(state),
    )
}

/** Emits the masked field node; [update] runs after the field's own properties are applied. */
@Composable
private inline fun PasswordFieldImpl(
    echoChar: Char?,
    columns: Int,
    editable: Boolean,
    modifier: SwingModifier,
    noinline update: SwingNodeUpdater<DefaultMaskPasswordField>.() -> Unit = PasswordFieldEmptyUpdate,
) {
    // The factory lambda stays the same object until columns changes.
    val factory = remember(columns) { PasswordFieldColumnsFactory(columns) }
    // A null echoChar leaves the field's current echo character in place. The caller's update runs
    // last, after columns, echoChar and editable are set.
    SwingNode(
        factory = factory, modifier = modifier,
        update = PasswordFieldUpdate(columns, echoChar, editable, update),
    )
}

/** The whole password, read without a String; the segment may share the content's array, so the span is copied. */
private fun fullPassword(document: Document): CharArray {
    val segment = Segment()
    // With partial return off, getText puts the whole requested range in this one segment.
    segment.isPartialReturn = false
    document.getText(0, document.length, segment)
    // Copy only the span this segment covers, so the result never shares the document's storage.
    // For example, offset 4 and count 6 copy indices 4 through 9.
    return segment.array.copyOfRange(segment.offset, segment.offset + segment.count)
}

/**
 * The second callback records the document even while the mirror is writing. Only the first one
 * skips those changes.
 */
private val PASSWORD_MIRRORS: CallbackRegistration<JTextComponent, MirrorState<PasswordChars>, DocumentMirror> =
    documentMirrorRegistration(
        // Changes made while the mirror itself is writing are not observed.
        { mirror: MirrorState<PasswordChars>, document: Document ->
            if (!mirror.isWriting) mirror.observed(PasswordChars(fullPassword(document)))
        },
        { mirror: MirrorState<PasswordChars>, document: Document ->
            mirror.observed(PasswordChars(fullPassword(document)))
        },
    )

/**
 * Reports user edits to the [PasswordEdit]'s callback; changes made while the mirror is writing,
 * or that the mirror does not accept as new, are not reported.
 */
private val PASSWORD_EDITS: CallbackRegistration<JTextComponent, PasswordEdit, DocumentMirror> =
    documentMirrorRegistration(
        { edit: PasswordEdit, document: Document ->
            if (!edit.mirror.isWriting) {
                // Read only for edits the mirror did not cause, so the mirror's own writes never
                // reach onValueChange.
                val current = fullPassword(document)
                // The mirror keeps current, and the callback gets its own copy, so the caller can
                // wipe or keep its array without touching the mirror's.
                if (edit.mirror.observed(PasswordChars(current))) edit.onValueChange(current.copyOf())
            }
        },
        { edit: PasswordEdit, document: Document ->
            edit.mirror.observed(PasswordChars(fullPassword(document)))
        },
    )

/** The [onValueChange] overload's listener callback: the field's mirror and the callback for user edits. */
private class PasswordEdit(
    val mirror: MirrorState<PasswordChars>,
    val onValueChange: (CharArray) -> Unit,
)
