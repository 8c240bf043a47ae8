/*
 * Turns an incoming property value into a calendar-field action for the captured date model and
 * hands it to the mirror state rather than changing the model directly.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import javax.swing.JSpinner
import javax.swing.SpinnerDateModel
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SpinnerCalendarFieldUpdate(
    private val mirror: MirrorState<*>,
    private val model: SpinnerDateModel,
) : (SwingNodeHolder<out Component>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out Component>, value: Any?) {
        (holder.component as JSpinner).apply {
            // Any Number is truncated to Int, so 2.9 becomes 2; a null value fails the cast.
            mirror.write(SpinnerCalendarFieldSetAction(this@SpinnerCalendarFieldUpdate.model, (value as Number).toInt()))
        }
    }
}
