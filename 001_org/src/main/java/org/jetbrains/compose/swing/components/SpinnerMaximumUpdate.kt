/*
 * Writes a maximum-setting action for the captured number model through the mirror state. The
 * JSpinner cast only checks the component type, and the model used is the one given at
 * construction.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import javax.swing.JSpinner
import javax.swing.SpinnerNumberModel
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SpinnerMaximumUpdate(
    private val mirror: MirrorState<*>,
    private val model: SpinnerNumberModel,
) : (SwingNodeHolder<out Component>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out Component>, value: Any?) {
        (holder.component as JSpinner).apply {
            // A null value passes this cast; a value that is not Comparable throws.
            mirror.write(SpinnerMaximumSetAction(this@SpinnerMaximumUpdate.model, value as Comparable<*>?))
        }
    }
}
