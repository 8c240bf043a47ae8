/*
 * Mirrors a formatted text field's value into Compose state. Binding pushes the state into the
 * field, then listens to the field's value property so each commit writes back; unbinding removes
 * that listener.
 */
package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.beans.PropertyChangeListener
import javax.swing.JFormattedTextField

/** The value of a formatted text field, held by the caller: a value the field commits writes it. */
@Stable
public class FormattedValueState(initial: Any?) {
    public var value: Any? by mutableStateOf(initial)

    /**
     * Kept as one instance so that unbind removes exactly the listener bind added.
     */
    private val commits = PropertyChangeListener { event -> value = event.newValue }

    internal fun bind(field: JFormattedTextField) {
        // Pushed before the listener is added, so this write is not echoed back into the state;
        // skipped when equal.
        if (field.value != value) field.value = value
        field.addPropertyChangeListener("value", commits)
    }

    internal fun unbind(field: JFormattedTextField) {
        field.removePropertyChangeListener("value", commits)
    }
}
