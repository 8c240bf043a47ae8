/*
 * Writes a start-date action for the captured date model through the mirror state. The JSpinner
 * cast only checks the component type, and the model used is the one given at construction.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import java.util.Date
import javax.swing.JSpinner
import javax.swing.SpinnerDateModel
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SpinnerStartDateUpdate(
    private val mirror: MirrorState<*>,
    private val model: SpinnerDateModel,
) : (SwingNodeHolder<out Component>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out Component>, value: Any?) {
        (holder.component as JSpinner).apply {
            // A null value passes this cast unchanged; a non-Date value throws.
            mirror.write(SpinnerStartDateSetAction(this@SpinnerStartDateUpdate.model, value as Date?))
        }
    }
}
