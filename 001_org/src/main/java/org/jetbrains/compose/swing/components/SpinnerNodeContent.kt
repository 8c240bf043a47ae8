/*
 * Configures a JSpinner node in three steps: it passes the model to set with SpinnerModelSetter,
 * runs the caller's update block, then passes an EditorDeclaration built from the same model,
 * format and value class to set with SpinnerEditorSetter.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Composable

import javax.swing.JSpinner
import javax.swing.SpinnerModel

import org.jetbrains.compose.swing.node.set
import org.jetbrains.compose.swing.node.update
import org.jetbrains.compose.swing.node.SwingNodeUpdater

class SpinnerNodeContent(
    private val model: SpinnerModel,
    private val updateBlock: (SwingNodeUpdater<JSpinner>) -> Unit,
    private val format: String?,
    private val editor: @Composable (() -> Unit)?,
    private val valueClass: Class<*>?,
) : Function1<SwingNodeUpdater<JSpinner>, Unit> {
    override fun invoke(swingNodeUpdater: SwingNodeUpdater<JSpinner>) {
        swingNodeUpdater.set(model, SpinnerModelSetter())
        updateBlock.invoke(swingNodeUpdater)

        // composed is true exactly when an editor lambda was given, and SpinnerEditorSetter then
        // skips showDeclaredEditor, leaving the editor to the caller.
        val editorDeclaration = EditorDeclaration(
            model = model,
            format = format,
            composed = editor != null,
            valueClass = valueClass
        )

        swingNodeUpdater.set(editorDeclaration, SpinnerEditorSetter())
    }
}
