/*
 * Defines one update pass for a rendered pane, which makes it read-only and applies its kit, base
 * URL and markup.
 */
package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Updater

import java.net.URL

import javax.swing.JEditorPane
import javax.swing.text.EditorKit

import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.node.SwingNodeUpdater

internal class RenderedPaneUpdate(
    private val kit: EditorKit,
    private val baseUrl: URL?,
    private val markup: String
) : (SwingNodeUpdater<JEditorPane>) -> Unit {
    override fun invoke(swingNode: SwingNodeUpdater<JEditorPane>) {
        // The editable flag is applied first and the bundled source second, and the kit, base URL
        // and markup travel together so that RenderedPaneSourceSetter receives them as one value.
        with(swingNode.updater) {
            set(false, RenderedPaneEditableSetter)
            set(
                value = RenderedSource(
                    kit = kit,
                    baseUrl = baseUrl,
                    markup = markup
                ),
                block = RenderedPaneSourceSetter
            )
        }
    }
}
