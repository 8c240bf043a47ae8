/*
 * Maps spinner text to list items and auto-completes typing against the spinner's
 * ListSpinnerModel. Parsing returns the first item whose string equals the text, or the raw text
 * if none matches. The inner filter sends inserts through replace. It asks the model for a match,
 * rewrites the whole document with that match and selects the part the user did not type.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JFormattedTextField
import javax.swing.JSpinner
import javax.swing.text.AttributeSet
import javax.swing.text.DocumentFilter

internal class ItemsFormatter(
    private val spinner: JSpinner
) : JFormattedTextField.AbstractFormatter() {

    override fun stringToValue(text: String?): Any? {
        // This cast requires the spinner's model to be a ListSpinnerModel.
        val model = spinner.model as ListSpinnerModel<*>
        return model.items.firstOrNull { it?.toString() == text } ?: text
    }

    override fun valueToString(value: Any?): String = value?.toString() ?: ""

    private val filter: DocumentFilter = Filter()

    override fun getDocumentFilter(): DocumentFilter = filter

    private inner class Filter : DocumentFilter() {

        override fun replace(
            bypass: FilterBypass,
            offset: Int,
            length: Int,
            text: String?,
            attr: AttributeSet?
        ) {
            // Replace the whole text with the completion and select the auto-completed tail
            completionFor(bypass, offset, length, text)?.also { completion ->
                bypass.remove(0, offset + length)
                bypass.insertString(0, completion, null)
                // select takes a start and an end. Typing "b" after "ab" with the completion
                // "abba" selects 3 to 4, the untyped tail.
                formattedTextField?.select(offset + text.orEmpty().length, completion.length)
            } ?: super.replace(bypass, offset, length, text, attr)
        }

        override fun insertString(fb: FilterBypass, offset: Int, string: String?, attr: AttributeSet?) {
            // An insert is a zero-length replace, so it gets auto-completion too.
            replace(fb, offset, 0, string, attr)
        }

        private fun completionFor(
            fb: FilterBypass,
            offset: Int,
            length: Int,
            text: String?
        ): String? {
            // Only handle auto-completion when appending to the end
            if ((text != null) && ((offset + length) == fb.document.length)) {
                // The check above ensures nothing follows the edit, so the prefix is the text
                // before it plus the new text.
                val start = fb.document.getText(0, offset) + text
                val model = spinner.model as ListSpinnerModel<*>
                return model.findNextMatch(start)?.toString()
            }
            // Returning null makes replace fall back to a plain edit.
            return null
        }
    }
}
