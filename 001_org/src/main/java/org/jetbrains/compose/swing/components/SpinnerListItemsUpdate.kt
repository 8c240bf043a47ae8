/*
 * Casts the incoming value to a list and writes an items-replacing action for the captured model
 * through the mirror state. A null or non-list value makes the cast throw.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import javax.swing.JSpinner
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class SpinnerListItemsUpdate(
    private val mirror: MirrorState<*>,
    private val model: ListSpinnerModel<Any?>,
) : (SwingNodeHolder<out Component>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out Component>, value: Any?) {
        (holder.component as JSpinner).apply {
            mirror.write(SpinnerListItemsSetAction(this@SpinnerListItemsUpdate.model, value as List<*>))
        }
    }
}
