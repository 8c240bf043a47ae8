/*
 * A JSpinner that records each editor it builds and the model that editor was built for.
 * showDeclaredEditor uses that record to keep the current editor when it is still the spinner's
 * own, matches the current model, and edits the requested value class; otherwise it builds a new
 * one.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JComponent
import javax.swing.JSpinner
import javax.swing.SpinnerDateModel
import javax.swing.SpinnerModel
import javax.swing.SpinnerNumberModel
import javax.swing.text.DefaultFormatter

internal class SpinnerComponent(model: SpinnerModel) : JSpinner(model) {

    private lateinit var ownEditor: JComponent
    private lateinit var ownEditorModel: SpinnerModel

    val showsOwnEditor: Boolean
        get() = editor === ownEditor && ownEditorModel === model

    /**
     * Nothing is known to conflict when the requested class is null or the editor has no
     * DefaultFormatter, so both cases count as a match.
     */
    fun edits(valueClass: Class<*>?): Boolean {
        val edited = (editor as? JSpinner.DefaultEditor)?.textField?.formatter
            ?.let { it as? DefaultFormatter }?.valueClass
        return valueClass == null || edited == null || edited == valueClass
    }

    fun defaultEditor(): JComponent = createEditor(model)

    /**
     * Shows the editor that [declaration] asks for: one with its format, else the spinner's own
     * editor, built again when the model or the value class changed since it was built.
     */
    fun showDeclaredEditor(declaration: EditorDeclaration) {
        val format = declaration.format
        editor = when {
            format != null -> when (val model = model) {
                is SpinnerNumberModel -> NumberEditor(this, format)
                is SpinnerDateModel -> DateEditor(this, format)
                else -> return showDeclaredEditor(declaration.copy(format = null))
            }
            showsOwnEditor && edits(declaration.valueClass) -> return
            else -> defaultEditor()
        }
    }

    /**
     * A ListSpinnerModel gets an ItemsEditor instead of Swing's default. JSpinner's constructor
     * calls this method, so the lateinit fields are set before showsOwnEditor can be read.
     */
    override fun createEditor(model: SpinnerModel): JComponent {
        val editor = if (model is ListSpinnerModel<*>) ItemsEditor(this) else super.createEditor(model)
        ownEditor = editor
        ownEditorModel = model
        return editor
    }
}
