/*
 * Acts as the update block for a formatted text field node, handing each property to the updater
 * with a matching setter object. The order is fixed: column count, focus-lost behavior and
 * formatter factory are passed first, then the value, then the editable flag. The value goes
 * through declare rather than set, together with the mirror state, a getter that reads the field
 * and a declarer.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField
import javax.swing.JFormattedTextField.AbstractFormatterFactory

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.set
import org.jetbrains.compose.swing.node.update
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare

// Update block of the formatted text field node: applies the properties and mirrors the value.
internal class FormattedTextFieldContent(
    private val columns: Int,
    private val focusLostBehavior: Int,
    private val formatterFactory: AbstractFormatterFactory?,
    private val value: Any?,
    private val mirror: MirrorState<Any?>,
    private val editable: Boolean,
) : (SwingNodeUpdater<JFormattedTextField>) -> Unit {
    override fun invoke(updater: SwingNodeUpdater<JFormattedTextField>) {
        updater.set(columns, FormattedTextFieldColumnsSetter)
        updater.set(focusLostBehavior, FormattedTextFieldFocusLostSetter)
        updater.set(formatterFactory, FormattedTextFieldFormatterSetter)
        // The declarer is built from the same formatterFactory given to the formatter setter
        // above, so both see the same factory or the same null.
        updater.declare(
            value,
            mirror,
            FormattedTextFieldValueGetter,
            FormattedTextFieldValueDeclarer(formatterFactory)
        )
        updater.set(editable, FormattedTextFieldEditableSetter)
    }
}
