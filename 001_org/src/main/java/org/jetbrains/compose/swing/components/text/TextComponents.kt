/*
 * Connects Swing text components to Compose state, with each text area and text field offered in
 * three forms: a value with a change callback, a value with a raw Swing listener, or a
 * DocumentState whose document is bound to the component. The value forms keep a MirrorState of
 * the text the component shows, and a declared value is written by replacing only the span that
 * differs from that text. Document listeners follow the component even when its document is
 * replaced, feed the shown text back into the mirror, and in the callback forms report only edits
 * made while the mirror is not writing. Formatted text fields follow the same pattern through
 * their "value" property instead of the document.
 */
package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import javax.swing.JEditorPane
import javax.swing.JFormattedTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.DefaultEditorKit
import javax.swing.text.Document
import javax.swing.text.EditorKit
import javax.swing.text.JTextComponent
import org.jetbrains.compose.swing.annotations.ContentType
import org.jetbrains.compose.swing.annotations.FocusLostBehavior
import org.jetbrains.compose.swing.annotations.SwingComposable
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding
import org.jetbrains.compose.swing.modifier.listener.CallbackRegistration
import org.jetbrains.compose.swing.modifier.listener.DocumentMirror
import org.jetbrains.compose.swing.modifier.listener.ListenerRegistration
import org.jetbrains.compose.swing.modifier.listener.documentListener
import org.jetbrains.compose.swing.modifier.listener.listener
import org.jetbrains.compose.swing.modifier.listener.propertyChangeListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare
import org.jetbrains.compose.swing.node.rememberMirrorState
import org.jetbrains.compose.swing.node.set
import org.jetbrains.compose.swing.node.update

/** Installs [state]'s document in the text component while declared. */
public fun SwingModifier.documentStateBinding(state: DocumentState): SwingModifier =
    binding(JTextComponent::class.java, "documentState", state, DocumentState::bind, DocumentState::unbind)

/**
 * Looks up the editor kit for the content type once, and again only when the content type changes;
 * the document is then built from that kit.
 */
@Composable
public fun rememberDocumentState(initialText: CharSequence = "", @ContentType contentType: String = "text/plain"): DocumentState {
    val kit = remember(contentType) { editorKitFor(contentType) }
    return rememberDocumentState(kit, initialText)
}

@Composable
public fun rememberDocumentState(kit: EditorKit, initialText: CharSequence = ""): DocumentState {
    // Keyed only on the kit, so initialText seeds the document once when it is created; a later
    // initialText for the same kit does not change it.
    val document = remember(kit) {
        kit.createDefaultDocument().apply { insertString(0, initialText.toString(), null) }
    }
    return rememberDocumentState(document, kit)
}

/**
 * Gives the same DocumentState for as long as both the document and the kit stay the same; kit may
 * be null when only a document is supplied.
 */
@Composable
public fun rememberDocumentState(document: Document, kit: EditorKit? = null): DocumentState =
    remember(document, kit) { DocumentState(document, kit) }

/**
 * Swing returns null for a content type with no registered kit, so such types fall back to a plain
 * DefaultEditorKit.
 */
public fun editorKitFor(@ContentType contentType: String): EditorKit =
    JEditorPane.createEditorKitForContentType(contentType) ?: DefaultEditorKit()

/**
 * Precondition: current must be the text the document holds now, because the offsets are computed
 * against it. Example: current "abcdef", next "abXYef" gives prefix 2 and suffix 2, so "cd" is
 * removed at offset 2 and "XY" is inserted there. Equal texts give removed and inserted lengths of
 * 0, so the document is not touched.
 */
public fun Document.replaceChangedSpan(current: CharSequence, next: CharSequence) {
    // Only the part between the common prefix and the common suffix is rewritten
    val maxPrefix = minOf(current.length, next.length)
    // Counts the leading characters both texts share, up to the length of the shorter one.
    var prefix = 0
    while (prefix < maxPrefix && current[prefix] == next[prefix]) prefix++
    val maxSuffix = maxPrefix - prefix
    var suffix = 0
    // The suffix is limited to what the prefix has not used in the shorter text, so the two never
    // overlap. Example: "aa" to "aaa" has prefix 2 and suffix 0, so only one "a" is inserted at
    // offset 2.
    while (suffix < maxSuffix && current[current.length - 1 - suffix] == next[next.length - 1 - suffix]) suffix++
    val removedLength = current.length - prefix - suffix
    // The removal comes first so the insertion at the same offset lands where the old span
    // started.
    if (removedLength > 0) remove(prefix, removedLength)
    val inserted = next.subSequence(prefix, next.length - suffix)
    // Passes null attributes, so the inserted text is added as plain text with no attributes of
    // its own.
    if (inserted.isNotEmpty()) insertString(prefix, inserted.toString(), null)
}

/**
 * Declares [value] as the component's text through [mirror]: when a settlement is due, only the
 * span that differs from the shown text is rewritten.
 */
internal fun <C : JTextComponent> SwingNodeUpdater<C>.declareText(value: String, mirror: MirrorState<String>) =
    declare(value, mirror, { it.text }, { component, shown, declared -> component.document.replaceChangedSpan(shown, declared) })

/** Reports the user's edits of the text to [onValueChange]; the mirror's own writes are not reported. */
internal fun SwingModifier.onTextEdit(mirror: MirrorState<String>, onValueChange: (String) -> Unit): SwingModifier =
    listener(JTextComponent::class, TextEdit(mirror, onValueChange), TEXT_EDITS)

/** Keeps [mirror] told of the text the component shows. */
internal fun SwingModifier.textMirror(mirror: MirrorState<String>): SwingModifier =
    listener(JTextComponent::class, mirror, TEXT_MIRRORS)

/**
 * Reads the whole content of the document, from offset 0 to its length.
 */
private fun Document.text(): String = getText(0, length)

/**
 * Hooks the mirror into the current document and also into the component's "document" property,
 * which Swing fires on setDocument, so the mirror can move to a replacing document.
 */
private val DOCUMENT_MIRROR = ListenerRegistration<JTextComponent, DocumentMirror>(
    "documentMirror",
    { component, mirror ->
        component.document.addDocumentListener(mirror)
        // The object built in documentMirrorRegistration implements both DocumentMirror and
        // PropertyChangeListener, so this cast holds for mirrors made there.
        component.addPropertyChangeListener("document", mirror as PropertyChangeListener)
    },
    { component, mirror ->
        component.removePropertyChangeListener("document", mirror as PropertyChangeListener)
        // Unhooks from whichever document the component holds at removal time, which is the one
        // the swap handler last moved the listener to.
        component.document.removeDocumentListener(mirror)
    },
)

/**
 * Edits that happen while the mirror is writing a declared value are skipped, so the component's
 * own updates are not reported back as user input. Other edits go to onUserEdit only when observed
 * accepts the new text.
 */
private val TEXT_EDITS: CallbackRegistration<JTextComponent, TextEdit, DocumentMirror> =
    documentMirrorRegistration(
        { edit: TextEdit, document: Document ->
            if (!edit.mirror.isWriting) {
                val text = document.text()
                // The full text is read after each event, so onUserEdit always receives the whole
                // new value, never a fragment.
                if (edit.mirror.observed(text)) edit.onUserEdit(text)
            }
        },
        { edit: TextEdit, document: Document -> edit.mirror.observed(document.text()) },
    )

/**
 * Keeps the mirror in step with the shown text but never reports anything; the separately
 * installed DocumentListener does the reporting.
 */
private val TEXT_MIRRORS: CallbackRegistration<JTextComponent, MirrorState<String>, DocumentMirror> =
    documentMirrorRegistration(
        { mirror: MirrorState<String>, document: Document -> if (!mirror.isWriting) mirror.observed(document.text()) },
        { mirror: MirrorState<String>, document: Document -> mirror.observed(document.text()) },
    )


/**
 * A document listener that follows the component's document: [onEdit] gets each change of the
 * document, [onSwap] a document that replaced the one listened to.
 */
internal fun <C> documentMirrorRegistration(
    onEdit: (C, Document) -> Unit,
    onSwap: (C, Document) -> Unit,
): CallbackRegistration<JTextComponent, C, DocumentMirror> =
    CallbackRegistration(
        { current ->
            object : DocumentMirror, PropertyChangeListener {
                // current() is called at each event rather than captured once, so the newest
                // callback object receives the change.
                override fun insertUpdate(e: DocumentEvent) = onEdit(current(), e.document)
                override fun removeUpdate(e: DocumentEvent) = onEdit(current(), e.document)
                // Swing fires changedUpdate for attribute changes, and they are forwarded the same
                // way as text edits.
                override fun changedUpdate(e: DocumentEvent) = onEdit(current(), e.document)

                // Only "document" changes reach this method. The listener moves from the old
                // document to the new one, so edits to the dropped document stop arriving.
                override fun propertyChange(event: PropertyChangeEvent) {
                    (event.oldValue as? Document)?.removeDocumentListener(this)
                    // When the new value is not a Document, the method stops after detaching from
                    // the old one, and onSwap is not called.
                    val document = event.newValue as? Document ?: return
                    document.addDocumentListener(this)
                    // The text of the new document is passed through onSwap, which only updates
                    // the mirror and never reports a user edit.
                    onSwap(current(), document)
                }
            }
        },
        DOCUMENT_MIRROR,
    )

/**
 * Writes [value] to the field. Without a declared formatter factory the field picks one for the
 * class of the values it gets, so it picks again when that class changes.
 */
internal fun writeValue(textField: JFormattedTextField, old: Any?, value: Any?, noFormatterFactory: Boolean) {
    // Clearing the factory lets setValue install a default one for the new value's class. Example:
    // going from an Int to a Date resets the factory, going from null to an Int resets it too, and
    // null to null does not.
    if (noFormatterFactory && old?.javaClass != value?.javaClass) textField.formatterFactory = null
    textField.value = value
}

/**
 * A formatted text field showing [value]; a value the user commits (with Enter, or on focus lost
 * as [focusLostBehavior] says) reaches [onValueChange].
 */
@Composable
public fun FormattedTextField(
    value: Any?,
    onValueChange: (Any?) -> Unit,
    modifier: SwingModifier = SwingModifier,
    formatterFactory: JFormattedTextField.AbstractFormatterFactory? = null,
    onEditValidChange: ((Boolean) -> Unit)? = null,
    @FocusLostBehavior focusLostBehavior: Int = JFormattedTextField.COMMIT_OR_REVERT,
    columns: Int = 0,
    editable: Boolean = true,
) {
    // The mirror starts from the first value. Every change of the field's "value" property is
    // handed to mirror.report together with onValueChange.
    val mirror = rememberMirrorState(value)
    FormattedTextFieldNode(
        value, mirror,
        modifier.propertyChangeListener("value", JFormattedTextField::class) { field, _ ->
            mirror.report(field.value, onValueChange)
        },
        formatterFactory, onEditValidChange, focusLostBehavior, columns, editable,
    )
}

/** A formatted text field showing [value]; each change of its value reaches [valuePropertyChangeListener]. */
@Composable
public fun FormattedTextField(
    value: Any?,
    valuePropertyChangeListener: PropertyChangeListener,
    modifier: SwingModifier = SwingModifier,
    formatterFactory: JFormattedTextField.AbstractFormatterFactory? = null,
    onEditValidChange: ((Boolean) -> Unit)? = null,
    @FocusLostBehavior focusLostBehavior: Int = JFormattedTextField.COMMIT_OR_REVERT,
    columns: Int = 0,
    editable: Boolean = true,
) {
    // The mirror only observes the field's value here, and the given listener hears every "value"
    // change, including those made by writing a declared value.
    val mirror = rememberMirrorState(value)
    FormattedTextFieldNode(
        value, mirror,
        modifier.propertyChangeListener("value", JFormattedTextField::class) { field, _ -> mirror.observed(field.value) }
            .propertyChangeListener("value", valuePropertyChangeListener),
        formatterFactory, onEditValidChange, focusLostBehavior, columns, editable,
    )
}

/** A formatted text field whose value is [state]'s: a committed edit writes the state. */
@Composable
public fun FormattedTextField(
    state: FormattedValueState,
    modifier: SwingModifier = SwingModifier,
    formatterFactory: JFormattedTextField.AbstractFormatterFactory? = null,
    @FocusLostBehavior focusLostBehavior: Int = JFormattedTextField.COMMIT_OR_REVERT,
    columns: Int = 0,
    editable: Boolean = true,
) {
    // Passes null for onEditValidChange, and each committed value is stored straight into
    // state.value.
    FormattedTextField(state.value, { state.value = it }, modifier, formatterFactory, null, focusLostBehavior, columns, editable)
}

@Composable
private fun FormattedTextFieldNode(
    value: Any?,
    mirror: MirrorState<Any?>,
    modifier: SwingModifier,
    formatterFactory: JFormattedTextField.AbstractFormatterFactory?,
    onEditValidChange: ((Boolean) -> Unit)?,
    focusLostBehavior: Int,
    columns: Int,
    editable: Boolean,
) {
    // The "editValid" listener is added only when a callback is given, and its new value is cast
    // to Boolean.
    SwingNode(
        factory = FormattedTextFieldFactory,
        modifier = if (onEditValidChange == null) modifier else
            modifier.propertyChangeListener("editValid") { event -> onEditValidChange(event.newValue as Boolean) },
        update = FormattedTextFieldContent(columns, focusLostBehavior, formatterFactory, value, mirror, editable),
    )
}

/** A text area showing [value]; the user's edits reach [onValueChange]. */
@Composable
@SwingComposable
public fun TextArea(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: SwingModifier = SwingModifier,
    rows: Int = 0,
    columns: Int = 0,
    editable: Boolean = true,
    lineWrap: Boolean = false,
    wrapStyleWord: Boolean = false,
    tabSize: Int = 8,
) {
    val mirror = rememberMirrorState(value)
    // onTextEdit keeps the mirror updated and reports only the user's edits to onValueChange.
    TextAreaNode(value, mirror, modifier.onTextEdit(mirror, onValueChange), rows, columns, editable, lineWrap, wrapStyleWord, tabSize)
}

/** A text area showing [value]; [documentListener] hears each change of its document. */
@Composable
@SwingComposable
public fun TextArea(
    value: String,
    documentListener: DocumentListener,
    modifier: SwingModifier = SwingModifier,
    rows: Int = 0,
    columns: Int = 0,
    editable: Boolean = true,
    lineWrap: Boolean = false,
    wrapStyleWord: Boolean = false,
    tabSize: Int = 8,
) {
    // The caller's listener hears every document change, while textMirror only keeps the mirror in
    // step without reporting.
    val mirror = rememberMirrorState(value)
    TextAreaNode(
        value, mirror, modifier.documentListener(documentListener).textMirror(mirror),
        rows, columns, editable, lineWrap, wrapStyleWord, tabSize,
    )
}

/** A text area editing [state]'s document. */
@Composable
@SwingComposable
public fun TextArea(
    state: DocumentState,
    modifier: SwingModifier = SwingModifier,
    rows: Int = 0,
    columns: Int = 0,
    editable: Boolean = true,
    lineWrap: Boolean = false,
    wrapStyleWord: Boolean = false,
    tabSize: Int = 8,
) {
    // The factory is remembered without keys, so rows and columns are only its starting values;
    // later values reach the component through the setters in update. No mirror is used, because
    // the bound document holds the text.
    SwingNode(
        factory = remember { TextAreaNodeCreate(rows, columns) },
        modifier = modifier.documentStateBinding(state),
        update = {
            set(rows, TextAreaSetRows())
            set(columns, TextAreaSetColumns())
            set(editable, TextAreaSetEditable())
            set(lineWrap, TextAreaSetLineWrap())
            set(wrapStyleWord, TextAreaSetWrapStyleWord())
            set(tabSize, TextAreaNodeSetTabSize())
        },
    )
}

@Composable
private fun TextAreaNode(
    value: String,
    mirror: MirrorState<String>,
    modifier: SwingModifier,
    rows: Int,
    columns: Int,
    editable: Boolean,
    lineWrap: Boolean,
    wrapStyleWord: Boolean,
    tabSize: Int,
) {
    // The factory is remembered once. Later rows and columns, together with the text and the
    // mirror, go through TextAreaNodeContent.
    SwingNode(
        factory = remember { TextAreaNodeCreate(rows, columns) },
        modifier = modifier,
        update = TextAreaNodeContent(rows, columns, value, mirror, editable, lineWrap, wrapStyleWord, tabSize),
    )
}

/** A text field showing [value]; the user's edits reach [onValueChange]. */
@Composable
@SwingComposable
public fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: SwingModifier = SwingModifier,
    columns: Int = 0,
    editable: Boolean = true,
) {
    val mirror = rememberMirrorState(value)
    // The user's edits reach onValueChange through onTextEdit, and writes from the mirror are left
    // out.
    TextFieldNode(value, mirror, modifier.onTextEdit(mirror, onValueChange), columns, editable)
}

/** A text field showing [value]; [documentListener] hears each change of its document. */
@Composable
@SwingComposable
public fun TextField(
    value: String,
    documentListener: DocumentListener,
    modifier: SwingModifier = SwingModifier,
    columns: Int = 0,
    editable: Boolean = true,
) {
    val mirror = rememberMirrorState(value)
    // Attaches the caller's listener to the document and keeps the mirror told of the shown text.
    TextFieldNode(value, mirror, modifier.documentListener(documentListener).textMirror(mirror), columns, editable)
}

/** A text field editing [state]'s document. */
@Composable
@SwingComposable
public fun TextField(
    state: DocumentState,
    modifier: SwingModifier = SwingModifier,
    columns: Int = 0,
    editable: Boolean = true,
) {
    // As with the DocumentState text area, the text lives in the bound document, and the factory
    // only takes the first columns value.
    SwingNode(
        factory = remember { TextFieldNodeFactory(columns) },
        modifier = modifier.documentStateBinding(state),
        update = {
            update(columns, TextFieldColumnsUpdater())
            set(editable, TextFieldEditableSetter())
        },
    )
}

@Composable
private fun TextFieldNode(value: String, mirror: MirrorState<String>, modifier: SwingModifier, columns: Int, editable: Boolean) {
    // The factory is remembered once, and columns, value and editable are applied afterwards
    // through TextFieldNodeContent.
    SwingNode(
        factory = remember { TextFieldNodeFactory(columns) },
        modifier = modifier,
        update = TextFieldNodeContent(columns, value, mirror, editable),
    )
}
