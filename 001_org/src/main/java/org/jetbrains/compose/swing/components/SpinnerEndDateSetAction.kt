/*
 * Packages setting a SpinnerDateModel's end date, where null removes the upper bound, as an
 * action.
 */
package org.jetbrains.compose.swing.components

import java.util.Date
import javax.swing.SpinnerDateModel

internal class SpinnerEndDateSetAction(
    private val model: SpinnerDateModel,
    private val value: Date?
) : () -> Unit {
    override fun invoke() {
        model.setEnd(value)
    }
}
