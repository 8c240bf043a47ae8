package org.jetbrains.compose.swing.modifier.listener

import javax.swing.event.DocumentListener
import javax.swing.text.Document

// A `DocumentListener` that participates in document swaps (the underlying `Document` of a
// `JTextComponent` can change if the model is replaced).
interface DocumentMirror : DocumentListener, ModelSwapAware<Document>
