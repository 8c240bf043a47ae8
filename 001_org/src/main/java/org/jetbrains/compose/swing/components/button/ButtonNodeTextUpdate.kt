/*
 * Applies a button's label during composition: invoking the object hands the wrapped Compose
 * updater to updateText.
 */
package org.jetbrains.compose.swing.components.button

import androidx.compose.runtime.Updater

import javax.swing.JButton

import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.node.SwingNodeUpdater

@Suppress("INVISIBLE_MEMBER")
internal class ButtonNodeTextUpdate(private val text: String) : (SwingNodeUpdater<JButton>) -> Unit {
    override fun invoke(updater: SwingNodeUpdater<JButton>) {
        updateText(updater.updater)
    }

    private fun updateText(composer: Updater<SwingNodeHolder<JButton>>) {
        // Updater.set runs this block only on first composition or when text differs from the last
        // value, so an unchanged label leaves the JButton untouched.
        composer.set(text) { data ->
            component.text = data
        }
    }
}
