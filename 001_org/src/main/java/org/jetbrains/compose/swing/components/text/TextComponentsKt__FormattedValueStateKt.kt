/*
 * Keeps a formatted value state across recompositions and attaches it to a JFormattedTextField
 * through a Swing modifier binding.
 */
package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import javax.swing.JFormattedTextField
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

/**
 * initialValue is read only on first composition; later calls return the remembered state and
 * ignore new values.
 */
@Composable
fun rememberFormattedValueState(initialValue: Any? = null): FormattedValueState {
    return remember { FormattedValueState(initialValue) }
}

/**
 * Registers the state's bind and unbind callbacks for JFormattedTextField under the
 * formattedValueState key.
 */
fun SwingModifier.formattedValueStateBinding(state: FormattedValueState): SwingModifier {
    return binding(JFormattedTextField::class.java, "formattedValueState", state, FormattedValueState::bind, FormattedValueState::unbind)
}
