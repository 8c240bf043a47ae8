package org.jetbrains.compose.swing.components

import javax.swing.JComponent
import javax.swing.JSpinner
import javax.swing.SpinnerModel
import javax.swing.text.DefaultFormatter

private class SpinnerComponent(model: SpinnerModel) : JSpinner(model) {

    private lateinit var ownEditor: JComponent
    private lateinit var ownEditorModel: SpinnerModel

    /**
     * False once the editor or model was replaced after the last createEditor call.
     */
    val showsOwnEditor: Boolean
        get() = editor === ownEditor && ownEditorModel === model

    fun edits(valueClass: Class<*>?): Boolean {
        val edited = (editor as? JSpinner.DefaultEditor)?.textField?.formatter
            ?.let { it as? DefaultFormatter }?.valueClass
        // An unknown value class on either side counts as a match.
        return valueClass == null || edited == null || edited == valueClass
    }

    fun defaultEditor(): JComponent = createEditor(model)

    override fun createEditor(model: SpinnerModel): JComponent {
        // Remembers every editor it builds, so showsOwnEditor can tell when the editor was set
        // from outside.
        val editor = if (model is ListSpinnerModel) ItemsEditor(this) else super.createEditor(model)
        ownEditor = editor
        ownEditorModel = model
        return editor
    }
}
