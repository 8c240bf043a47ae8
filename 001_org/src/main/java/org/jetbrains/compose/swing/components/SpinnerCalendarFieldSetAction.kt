/*
 * Packages a call that sets a SpinnerDateModel's calendar field into a no-argument action.
 */
package org.jetbrains.compose.swing.components

import javax.swing.SpinnerDateModel

internal class SpinnerCalendarFieldSetAction(
    private val model: SpinnerDateModel,
    private val value: Int
) : () -> Unit {
    override fun invoke() {
        model.setCalendarField(value)
    }
}
