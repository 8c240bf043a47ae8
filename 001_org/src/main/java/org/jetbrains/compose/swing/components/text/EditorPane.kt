package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import java.net.URL

import javax.swing.JEditorPane
import javax.swing.JTextPane
import javax.swing.event.DocumentListener
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener

import org.jetbrains.compose.swing.annotations.ContentType
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.documentListener
import org.jetbrains.compose.swing.modifier.listener.hyperlinkListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.set
import org.jetbrains.compose.swing.node.update
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.rememberMirrorState

/**
 * An editor pane that renders rendered [markup] using a marking [contentType], with theme derived from the current
 * Java look&feel. Optionally, a [baseUrl] can be provided as well. Whenever an html link is activated, [onLinkActivate]
 * will be called with the content of the link's `href` attribute.
 */
@Composable
fun EditorPane(
    markup: String,
    onLinkActivate: (String) -> Unit,
    modifier: SwingModifier = SwingModifier,
    @ContentType contentType: String? = "text/plain",
    baseUrl: URL? = null,
) {
    // Only ACTIVATED events reach onLinkActivate, so hover enter and exit are ignored. Keyed on
    // onLinkActivate, the lambda keeps one identity across recompositions until the callback
    // itself changes.
    val loadOnLinkActivate = remember(onLinkActivate) {
        { event: HyperlinkEvent -> if (event.eventType == HyperlinkEvent.EventType.ACTIVATED) onLinkActivate(event.description) }
    }
    RenderedPaneNode(markup, modifier.hyperlinkListener(loadOnLinkActivate), contentType, baseUrl)
}

/**
 * An editor pane that renders rendered [markup] using a marking [contentType], with theme derived from the current
 * Java look&feel. Optionally, a [baseUrl] can be provided as well. The [hyperlinkListener] is always called
 * when a html link is activated.
 */
@Composable
fun EditorPane(
    markup: String,
    hyperlinkListener: HyperlinkListener,
    modifier: SwingModifier = SwingModifier,
    @ContentType contentType: String? = "text/plain",
    baseUrl: URL? = null,
) {
    RenderedPaneNode(markup, modifier.hyperlinkListener(hyperlinkListener), contentType, baseUrl)
}

/**
 * Creates a node that renders a piece of [markup] using a [contentType] format.
 * The theme is derived from the current Java look & feel. Optionally, a [baseUrl] can be provided as well.
 */
@Composable
private inline fun RenderedPaneNode(markup: String, modifier: SwingModifier, @ContentType contentType: String?, baseUrl: URL?) {
    // The editor kit is rebuilt only when contentType changes; new markup or baseUrl alone reuse
    // it.
    val editorKit = remember(contentType) { editorKitFor(contentType ?: "text/plain") }
    // Unkeyed, so the node gets one factory for its whole lifetime.
    val factory = remember { RenderedPaneEditorFactory }
    // Unlike the kit, the update is rebuilt on every recomposition, so it always carries the
    // current markup and baseUrl.
    val update = RenderedPaneUpdate(editorKit, baseUrl, markup)
    SwingNode(factory, modifier, update)
}

/**
 * Editor pane based on a [DocumentState].
 */
@Composable
fun EditorPane(
    state: DocumentState,
    modifier: SwingModifier = SwingModifier,
    editable: Boolean = true,
): Unit {
    val factory = remember { { JEditorPane() } }
    val boundModifier = modifier.documentStateBinding(state)
    // The editor kit is read from state on every recomposition.
    SwingNode(factory, boundModifier, update = {
        set(state.kit, EditorPaneKitSetter)
        set(editable, EditorPaneEditableSetter)
    })
}


/**
 * A text pane with the given [value].
 * Whenever the content is modified by the user, [onValueChange] will be called with the new content.
 */
@Composable
fun TextPane(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: SwingModifier = SwingModifier,
    editable: Boolean = true,
) {
    // value seeds the mirror; later values reach the pane through TextPaneNode's update.
    val mirror = rememberMirrorState(initial = value)
    TextPaneNode(value, mirror, modifier.onTextEdit(mirror, onValueChange), editable)
}

/**
 * A text pane with the given [value].
 * Whenever the content is modified by the user, [documentListener] can be used to react to the change.
 */
@Composable
fun TextPane(
    value: String,
    documentListener: DocumentListener,
    modifier: SwingModifier = SwingModifier,
    editable: Boolean = true,
) {
    val mirror = rememberMirrorState(initial = value)
    // The document listener is attached ahead of the text mirror, both on the same node.
    TextPaneNode(value, mirror, modifier.documentListener(documentListener).textMirror(mirror), editable)
}

/**
 * Creates a text pane node showing [value], kept in sync through [mirror].
 */
@Composable
private inline fun TextPaneNode(value: String, mirror: MirrorState<String>, modifier: SwingModifier, editable: Boolean) {
    val factory = remember { TextPaneFactory }
    val update = TextPaneContent(value, mirror, editable)
    SwingNode(factory, modifier, update)
}

/**
 * Text pane based on a [DocumentState].
 */
@Composable
fun TextPane(
    state: DocumentState,
    modifier: SwingModifier = SwingModifier,
    editable: Boolean = true,
): Unit {
    val factory = remember { { JTextPane() } }
    val boundModifier = modifier.documentStateBinding(state)
    // Only editable is set here; unlike the DocumentState EditorPane, no editor kit is taken from
    // state.
    SwingNode(factory, boundModifier, update = {
        set(editable, TextPaneEditableSetter)
    })
}
