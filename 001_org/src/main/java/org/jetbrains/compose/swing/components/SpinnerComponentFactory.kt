/*
 * Builds a new SpinnerComponent around the same captured SpinnerModel on each call.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSpinner
import javax.swing.SpinnerModel

internal class SpinnerComponentFactory(private val model: SpinnerModel) : () -> JSpinner {
    override fun invoke() = SpinnerComponent(model)
}
