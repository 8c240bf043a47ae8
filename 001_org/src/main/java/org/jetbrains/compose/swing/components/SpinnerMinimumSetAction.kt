/*
 * Packages setting a SpinnerNumberModel's minimum, where null means no lower bound, as an action.
 */
package org.jetbrains.compose.swing.components

import javax.swing.SpinnerNumberModel

internal class SpinnerMinimumSetAction(
    private val model: SpinnerNumberModel,
    private val value: Comparable<*>?
) : () -> Unit {
    override fun invoke() {
        model.setMinimum(value)
    }
}
