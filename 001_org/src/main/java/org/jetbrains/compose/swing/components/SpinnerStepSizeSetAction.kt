/*
 * Packages setting a SpinnerNumberModel's step size as an action; Swing rejects a null step size.
 */
package org.jetbrains.compose.swing.components

import javax.swing.SpinnerNumberModel

internal class SpinnerStepSizeSetAction(
    private val model: SpinnerNumberModel,
    private val value: Number?
) : () -> Unit {
    override fun invoke() {
        model.setStepSize(value)
    }
}
