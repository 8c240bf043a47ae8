/*
 * Writes a step-size action for the captured number model through the mirror state. The JSpinner
 * cast only checks the component type, and the model used is the one given at construction.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import javax.swing.JSpinner
import javax.swing.SpinnerNumberModel
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SpinnerStepSizeUpdate(
    private val mirror: MirrorState<*>,
    private val model: SpinnerNumberModel,
) : (SwingNodeHolder<out Component>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out Component>, value: Any?) {
        (holder.component as JSpinner).apply {
            // A null value passes this cast but is rejected once the action runs.
            mirror.write(SpinnerStepSizeSetAction(this@SpinnerStepSizeUpdate.model, value as Number?))
        }
    }
}
