package org.jetbrains.compose.swing.components.button

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import javax.swing.JButton

import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.node.SwingNodeUpdater

@Suppress("INVISIBLE_MEMBER")
internal class ButtonNodeTextUpdate(private val text: String) : (SwingNodeUpdater) -> Unit {
    override fun invoke(updater: SwingNodeUpdater) {
        updateText(updater.composer)
    }

    private fun updateText(composer: Composer) {
        // Updater.set writes only when the text differs from the last composed value, so
        // recomposing with equal text leaves the button alone.
        Updater<SwingNodeHolder<out JButton>>(composer).set(text) { data ->
            component.text = data
        }
    }
}
