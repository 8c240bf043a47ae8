/*
 * Removes a change listener from a BoundedRangeModel, the counterpart of SliderRangeAddListener
 * with the same nullable listener.
 */
package org.jetbrains.compose.swing.components

import javax.swing.BoundedRangeModel
import javax.swing.event.ChangeListener

internal object SliderRangeRemoveListener : Function2<BoundedRangeModel, ChangeListener?, Unit> {
    override fun invoke(model: BoundedRangeModel, listener: ChangeListener?) {
        model.removeChangeListener(listener)
    }
}
