package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import java.beans.PropertyChangeListener
import java.net.URL
import javax.swing.JEditorPane
import javax.swing.JFormattedTextField
import javax.swing.JPasswordField
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.JTextPane
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener
import javax.swing.text.DefaultEditorKit
import javax.swing.text.Document
import javax.swing.text.EditorKit
import javax.swing.text.JTextComponent
import javax.swing.text.StyledDocument
import javax.swing.text.StyledEditorKit
import javax.swing.text.html.HTMLDocument
import org.jetbrains.compose.swing.annotations.ContentType
import org.jetbrains.compose.swing.annotations.FocusLostBehavior
import org.jetbrains.compose.swing.annotations.SwingComposable
import org.jetbrains.compose.swing.modifier.SwingModifier

public fun SwingModifier.documentStateBinding(state: DocumentState): SwingModifier {
    val outer = this
    return SwingModifier { component ->
        outer.applyTo(component)
        // Identity is compared so the same document is never reinstalled, which would reset the
        // component's caret and listeners.
        if (component is JTextComponent && component.document !== state.document) {
            component.document = state.document
        }
    }
}

@Composable
public fun rememberDocumentState(initialText: CharSequence = "", @ContentType contentType: String = "text/plain"): DocumentState {
    val kit = remember(contentType) { editorKitFor(contentType) }
    return rememberDocumentState(kit, initialText)
}

@Composable
public fun rememberDocumentState(kit: EditorKit, initialText: CharSequence = ""): DocumentState {
    val document = remember(kit) {
        // The document is recreated, and the initial text inserted again, only when the kit
        // changes; later changes to the initial text are ignored here.
        kit.createDefaultDocument().apply { insertString(0, initialText.toString(), null) }
    }
    return rememberDocumentState(document, kit)
}

@Composable
public fun rememberDocumentState(document: Document, kit: EditorKit? = null): DocumentState =
    remember(document, kit) { DocumentState(document, kit) }

public fun editorKitFor(@ContentType contentType: String): EditorKit =
    JEditorPane.createEditorKitForContentType(contentType) ?: DefaultEditorKit()

public fun Document.replaceChangedSpan(current: CharSequence, next: CharSequence) {
    // Only the part between the common prefix and the common suffix is rewritten
    val maxPrefix = minOf(current.length, next.length)
    var prefix = 0
    while (prefix < maxPrefix && current[prefix] == next[prefix]) prefix++
    val maxSuffix = maxPrefix - prefix
    var suffix = 0
    // Suffix matching is capped at the shorter length minus the prefix so prefix and suffix never
    // overlap. Example: "abcbc" to "abc" gives prefix 3, cap 0, suffix 0, so 2 characters are
    // removed at offset 3.
    while (suffix < maxSuffix && current[current.length - 1 - suffix] == next[next.length - 1 - suffix]) suffix++
    val removedLength = current.length - prefix - suffix
    // Removal happens before insertion so the insert offset still points at the end of the
    // unchanged prefix.
    if (removedLength > 0) remove(prefix, removedLength)
    val inserted = next.subSequence(prefix, next.length - suffix)
    if (inserted.isNotEmpty()) insertString(prefix, inserted.toString(), null)
}

// Keeps the document text equal to [value] and forwards its changes to [documentListener]
@Composable
private fun SyncDocument(state: DocumentState, value: CharSequence, documentListener: DocumentListener) {
    SideEffect {
        val document = state.document
        // The document is read back and compared before writing, so a value that came from the
        // document itself causes no edit and no new listener callback.
        val current = document.getText(0, document.length)
        // Only the differing span is rewritten, which leaves the caret and text outside that span
        // untouched where Swing can keep them.
        if (!current.contentEquals(value)) document.replaceChangedSpan(current, value)
    }
    // The listener is attached to the document captured here and removed from that same instance,
    // so a later document swap never detaches from the wrong one.
    DisposableEffect(state.document, documentListener) {
        val document = state.document
        document.addDocumentListener(documentListener)
        onDispose { document.removeDocumentListener(documentListener) }
    }
}

@Composable
private fun rememberTextChangeListener(onValueChange: (String) -> Unit): DocumentListener {
    // The listener object is remembered once; reading the callback through updated state lets it
    // call the latest lambda without re-registering on the document.
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    return remember {
        object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) = notifyChange(e)
            override fun removeUpdate(e: DocumentEvent) = notifyChange(e)
            override fun changedUpdate(e: DocumentEvent) = notifyChange(e)

            private fun notifyChange(e: DocumentEvent) {
                val document = e.document
                // Every change, including attribute-only changes, reports the full document text
                // rather than the edited range.
                currentOnValueChange(document.getText(0, document.length))
            }
        }
    }
}

@Composable
@SwingComposable
public fun EditorPane(
    markup: String,
    onLinkActivate: (String) -> Unit,
    modifier: SwingModifier? = null,
    @ContentType contentType: String = "text/plain",
    baseUrl: URL? = null,
) {
    val currentOnLinkActivate by rememberUpdatedState(onLinkActivate)
    val listener = remember {
        HyperlinkListener { event ->
            if (event.eventType == HyperlinkEvent.EventType.ACTIVATED) {
                // The raw description is preferred over the resolved URL, which is null for links
                // Swing cannot turn into a URL.
                val link = event.description ?: event.url?.toString()
                if (link != null) currentOnLinkActivate(link)
            }
        }
    }
    EditorPane(markup, listener, modifier, contentType, baseUrl)
}

@Composable
@SwingComposable
public fun EditorPane(
    markup: String,
    hyperlinkListener: HyperlinkListener,
    modifier: SwingModifier? = null,
    @ContentType contentType: String = "text/plain",
    baseUrl: URL? = null,
) {
    val currentListener by rememberUpdatedState(hyperlinkListener)
    // A stable wrapper is registered once in the factory; swapping the caller's listener only
    // updates the state it reads and never adds a second Swing listener.
    val linkListener = remember { HyperlinkListener { event -> currentListener.hyperlinkUpdate(event) } }
    ComposeNode<JEditorPane, Applier<Any>>(
        factory = {
            JEditorPane().apply {
                // Hyperlink events are only delivered by JEditorPane while it is not editable.
                isEditable = false
                addHyperlinkListener(linkListener)
            }
        },
        update = {
            set(contentType) { this.contentType = it }
            set(baseUrl) { url -> if (url != null) (document as? HTMLDocument)?.base = url }
            set(markup) { text = it }
            set(modifier) { it?.applyTo(this) }
        },
    )
}

@Composable
@SwingComposable
public fun EditorPane(
    state: DocumentState,
    modifier: SwingModifier? = null,
    editable: Boolean = false,
) {
    ComposeNode<JEditorPane, Applier<Any>>(
        factory = { JEditorPane() },
        update = {
            // The kit goes first because replacing it also replaces the document
            set(state.kit) { kit -> if (kit != null) editorKit = kit }
            set(state.document) { document = it }
            set(editable) { isEditable = it }
            set(modifier) { it?.applyTo(this) }
        },
    )
}

@Composable
@SwingComposable
public fun TextPane(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: SwingModifier? = null,
    editable: Boolean = true,
) {
    TextPane(value, rememberTextChangeListener(onValueChange), modifier, editable)
}

@Composable
@SwingComposable
public fun TextPane(
    value: String,
    documentListener: DocumentListener,
    modifier: SwingModifier? = null,
    editable: Boolean = true,
) {
    // One styled kit per call site keeps the remembered document stable across recompositions.
    val kit = remember { StyledEditorKit() }
    val state = rememberDocumentState(kit, value)
    SyncDocument(state, value, documentListener)
    TextPane(state, modifier, editable)
}

@Composable
@SwingComposable
public fun TextPane(
    state: DocumentState,
    modifier: SwingModifier? = null,
    editable: Boolean = true,
) {
    ComposeNode<JTextPane, Applier<Any>>(
        factory = { JTextPane() },
        update = {
            // JTextPane only accepts styled documents
            set(state.document) { document -> if (document is StyledDocument) styledDocument = document }
            set(editable) { isEditable = it }
            set(modifier) { it?.applyTo(this) }
        },
    )
}

@Composable
public fun FormattedTextField(
    value: Any?,
    onValueChange: (Any?) -> Unit,
    modifier: SwingModifier? = null,
    formatterFactory: JFormattedTextField.AbstractFormatterFactory? = null,
    onEditValidChange: ((Boolean) -> Unit)? = null,
    @FocusLostBehavior focusLostBehavior: Int = JFormattedTextField.COMMIT_OR_REVERT,
    columns: Int = 0,
    editable: Boolean = true,
) {
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    // Null values are forwarded as they are, since the formatted field allows a null value.
    val listener = remember { PropertyChangeListener { event -> currentOnValueChange(event.newValue) } }
    FormattedTextField(
        value, listener, modifier, formatterFactory, onEditValidChange, focusLostBehavior, columns, editable,
    )
}

@Composable
public fun FormattedTextField(
    value: Any?,
    valuePropertyChangeListener: PropertyChangeListener,
    modifier: SwingModifier? = null,
    formatterFactory: JFormattedTextField.AbstractFormatterFactory? = null,
    onEditValidChange: ((Boolean) -> Unit)? = null,
    @FocusLostBehavior focusLostBehavior: Int = JFormattedTextField.COMMIT_OR_REVERT,
    columns: Int = 0,
    editable: Boolean = true,
) {
    val currentValueListener by rememberUpdatedState(valuePropertyChangeListener)
    val currentOnEditValidChange by rememberUpdatedState(onEditValidChange)
    // Both listeners are registered for named properties only once in the factory; they reach the
    // latest callbacks through the updated states.
    val valueListener = remember { PropertyChangeListener { event -> currentValueListener.propertyChange(event) } }
    val editValidListener = remember {
        PropertyChangeListener { event ->
            val valid = event.newValue as? Boolean
            if (valid != null) currentOnEditValidChange?.invoke(valid)
        }
    }
    ComposeNode<JFormattedTextField, Applier<Any>>(
        factory = {
            JFormattedTextField().apply {
                addPropertyChangeListener("value", valueListener)
                addPropertyChangeListener("editValid", editValidListener)
            }
        },
        update = {
            set(formatterFactory) { factory -> if (factory != null) this.formatterFactory = factory }
            set(focusLostBehavior) { this.focusLostBehavior = it }
            set(columns) { this.columns = it }
            set(editable) { isEditable = it }
            set(value) { if (this.value != it) this.value = it }
            set(modifier) { it?.applyTo(this) }
        },
    )
}

@Composable
public fun FormattedTextField(
    state: FormattedValueState,
    modifier: SwingModifier? = null,
    formatterFactory: JFormattedTextField.AbstractFormatterFactory? = null,
    @FocusLostBehavior focusLostBehavior: Int = JFormattedTextField.COMMIT_OR_REVERT,
    columns: Int = 0,
    editable: Boolean = true,
) {
    // Edits write straight into the state, and the listener is rebuilt when a different state
    // object is passed.
    val listener = remember(state) { PropertyChangeListener { event -> state.value = event.newValue } }
    FormattedTextField(state.value, listener, modifier, formatterFactory, null, focusLostBehavior, columns, editable)
}

@Composable
public fun rememberFormattedValueState(initialValue: Any? = null): FormattedValueState =
    remember { FormattedValueState(initialValue) }

public fun SwingModifier.formattedValueStateBinding(state: FormattedValueState): SwingModifier {
    val outer = this
    return SwingModifier { component ->
        outer.applyTo(component)
        // Equality rather than identity is checked, so an equal value never resets the field's
        // formatting.
        if (component is JFormattedTextField && component.value != state.value) {
            component.value = state.value
        }
    }
}

@Composable
@SwingComposable
public fun PasswordField(
    value: CharArray,
    onValueChange: (CharArray) -> Unit,
    modifier: SwingModifier? = null,
    echoChar: Char? = null,
    columns: Int = 0,
    editable: Boolean = true,
) {
    // The text passes through a String before becoming a new array, so each change yields a fresh
    // copy that the caller owns.
    val listener = rememberTextChangeListener { text -> onValueChange(text.toCharArray()) }
    PasswordField(value, listener, modifier, echoChar, columns, editable)
}

@Composable
@SwingComposable
public fun PasswordField(
    value: CharArray,
    documentListener: DocumentListener,
    modifier: SwingModifier? = null,
    echoChar: Char? = null,
    columns: Int = 0,
    editable: Boolean = true,
) {
    // The char array is turned into a String every composition for comparison with the document
    // text.
    val text = String(value)
    // The document is remembered once per call site; later values reach it only through
    // SyncDocument, not through this initial text.
    val state = rememberDocumentState(text)
    SyncDocument(state, text, documentListener)
    PasswordField(state, modifier, echoChar, columns, editable)
}

@Composable
@SwingComposable
public fun PasswordField(
    state: DocumentState,
    modifier: SwingModifier? = null,
    echoChar: Char? = null,
    columns: Int = 0,
    editable: Boolean = true,
) {
    ComposeNode<JPasswordField, Applier<Any>>(
        factory = { JPasswordField() },
        update = {
            set(state.document) { document = it }
            // Without an explicit echo character the look and feel default is kept
            set(echoChar) { char -> if (char != null) this.echoChar = char }
            set(columns) { this.columns = it }
            set(editable) { isEditable = it }
            set(modifier) { it?.applyTo(this) }
        },
    )
}

@Composable
@SwingComposable
public fun TextArea(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: SwingModifier? = null,
    rows: Int = 0,
    columns: Int = 0,
    editable: Boolean = true,
    lineWrap: Boolean = false,
    wrapStyleWord: Boolean = false,
    tabSize: Int = 8,
) {
    TextArea(
        value, rememberTextChangeListener(onValueChange), modifier, rows, columns, editable, lineWrap, wrapStyleWord,
        tabSize,
    )
}

@Composable
@SwingComposable
public fun TextArea(
    value: String,
    documentListener: DocumentListener,
    modifier: SwingModifier? = null,
    rows: Int = 0,
    columns: Int = 0,
    editable: Boolean = true,
    lineWrap: Boolean = false,
    wrapStyleWord: Boolean = false,
    tabSize: Int = 8,
) {
    // With the default content type, this resolves to a plain text kit, or DefaultEditorKit when
    // none is registered.
    val state = rememberDocumentState(value)
    SyncDocument(state, value, documentListener)
    TextArea(state, modifier, rows, columns, editable, lineWrap, wrapStyleWord, tabSize)
}

@Composable
@SwingComposable
public fun TextArea(
    state: DocumentState,
    modifier: SwingModifier? = null,
    rows: Int = 0,
    columns: Int = 0,
    editable: Boolean = true,
    lineWrap: Boolean = false,
    wrapStyleWord: Boolean = false,
    tabSize: Int = 8,
) {
    ComposeNode<JTextArea, Applier<Any>>(
        factory = { JTextArea() },
        update = {
            set(state.document) { document = it }
            set(rows) { this.rows = it }
            set(columns) { this.columns = it }
            set(editable) { isEditable = it }
            set(lineWrap) { this.lineWrap = it }
            set(wrapStyleWord) { this.wrapStyleWord = it }
            set(tabSize) { this.tabSize = it }
            set(modifier) { it?.applyTo(this) }
        },
    )
}

@Composable
@SwingComposable
public fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: SwingModifier? = null,
    columns: Int = 0,
    editable: Boolean = true,
) {
    TextField(value, rememberTextChangeListener(onValueChange), modifier, columns, editable)
}

@Composable
@SwingComposable
public fun TextField(
    value: String,
    documentListener: DocumentListener,
    modifier: SwingModifier? = null,
    columns: Int = 0,
    editable: Boolean = true,
) {
    val state = rememberDocumentState(value)
    SyncDocument(state, value, documentListener)
    TextField(state, modifier, columns, editable)
}

@Composable
@SwingComposable
public fun TextField(
    state: DocumentState,
    modifier: SwingModifier? = null,
    columns: Int = 0,
    editable: Boolean = true,
) {
    ComposeNode<JTextField, Applier<Any>>(
        factory = { JTextField() },
        update = {
            set(state.document) { document = it }
            set(columns) { this.columns = it }
            set(editable) { isEditable = it }
            set(modifier) { it?.applyTo(this) }
        },
    )
}
