/*
 * Adds a change listener to a BoundedRangeModel, passing a nullable listener straight to
 * addChangeListener.
 */
package org.jetbrains.compose.swing.components

import javax.swing.BoundedRangeModel
import javax.swing.event.ChangeListener

internal object SliderRangeAddListener : Function2<BoundedRangeModel, ChangeListener?, Unit> {
    override fun invoke(model: BoundedRangeModel, listener: ChangeListener?) {
        model.addChangeListener(listener)
    }
}
