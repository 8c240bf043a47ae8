package org.jetbrains.compose.swing.components

import javax.swing.JSpinner

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Takes the spinner component as SpinnerComponent, so that holder must carry that subclass or the
 * cast fails.
 */
internal class SpinnerEditorSetter : Function2<SwingNodeHolder<JSpinner>, EditorDeclaration, Unit> {
    override fun invoke(
        spinnerNode: SwingNodeHolder<JSpinner>,
        declaration: EditorDeclaration
    ) {
        // A composed editor is supplied by the caller; only declared editors are installed here.
        if (!declaration.composed) {
            (spinnerNode.component as SpinnerComponent).showDeclaredEditor(declaration)
        }
    }

}
