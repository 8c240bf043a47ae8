/*
 * Assigns the given SpinnerModel to the JSpinner held by the node holder, so it can serve as a
 * setter function.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSpinner
import javax.swing.SpinnerModel

import org.jetbrains.compose.swing.node.SwingNodeHolder

class SpinnerModelSetter : Function2<SwingNodeHolder<JSpinner>, SpinnerModel, Unit> {
    override fun invoke(spinner: SwingNodeHolder<JSpinner>, model: SpinnerModel) {
        spinner.component.model = model
    }
}
