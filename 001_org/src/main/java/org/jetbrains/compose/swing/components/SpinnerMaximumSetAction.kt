/*
 * Packages setting a SpinnerNumberModel's maximum, where null means no upper bound, as an action.
 */
package org.jetbrains.compose.swing.components

import javax.swing.SpinnerNumberModel

internal class SpinnerMaximumSetAction(
    private val model: SpinnerNumberModel,
    private val value: Comparable<*>?
) : () -> Unit {
    override fun invoke() {
        model.setMaximum(value)
    }
}
