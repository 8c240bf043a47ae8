/*
 * Packages setting a SpinnerDateModel's start date, where null removes the lower bound, as a
 * no-argument action.
 */
package org.jetbrains.compose.swing.components

import java.util.Date
import javax.swing.SpinnerDateModel

internal class SpinnerStartDateSetAction(
    private val model: SpinnerDateModel,
    private val value: Date?
) : () -> Unit {
    override fun invoke() {
        model.setStart(value)
    }
}
