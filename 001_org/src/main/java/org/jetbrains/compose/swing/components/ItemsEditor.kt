package org.jetbrains.compose.swing.components

import javax.swing.JSpinner
import javax.swing.text.DefaultFormatterFactory

/**
 * The default Swing editor for spinners, made editable and using [ItemsFormatter] so typed text
 * is auto-completed against the spinner's list items.
 */
internal class ItemsEditor(spinner: JSpinner) : JSpinner.DefaultEditor(spinner) {
    /**
     * Turning on editing and setting the formatter here lets typed text be matched against the
     * model's items.
     */
    init {
        textField.isEditable = true
        textField.formatterFactory = DefaultFormatterFactory(ItemsFormatter(spinner))
    }
}
