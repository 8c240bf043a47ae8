/*
 * Adds hyperlink-update handling to a SwingModifier for JEditorPane targets only, since HYPERLINK
 * names that class's add and remove methods.
 */
package org.jetbrains.compose.swing.modifier.listener

import javax.swing.JEditorPane
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener
import org.jetbrains.compose.swing.modifier.SwingModifier

private val HYPERLINK =
    ListenerRegistration(
        "hyperlinkListener",
        JEditorPane::addHyperlinkListener,
        JEditorPane::removeHyperlinkListener,
    )

/**
 * Fetches the lambda from current() at each event rather than once, so each update reaches
 * whatever lambda the supplier returns at that time.
 */
private fun hyperlinkCallbacksListener(current: () -> (HyperlinkEvent) -> Unit): HyperlinkListener =
    HyperlinkListener { event -> current()(event) }

private val HYPERLINK_CALLBACKS =
    CallbackRegistration(
        ::hyperlinkCallbacksListener,
        HYPERLINK,
    )

public fun SwingModifier.hyperlinkListener(onHyperlinkUpdate: (HyperlinkEvent) -> Unit): SwingModifier =
    listener(JEditorPane::class, onHyperlinkUpdate, HYPERLINK_CALLBACKS)

public fun SwingModifier.hyperlinkListener(listener: HyperlinkListener): SwingModifier =
    listener(JEditorPane::class, listener, HYPERLINK)
