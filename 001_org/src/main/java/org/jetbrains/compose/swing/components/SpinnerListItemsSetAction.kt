/*
 * Packages replacing the items of a list spinner model as a no-argument action.
 */
package org.jetbrains.compose.swing.components

internal class SpinnerListItemsSetAction(
    private val model: ListSpinnerModel<Any?>,
    private val value: List<*>
) : () -> Unit {
    override fun invoke() {
        model.items = value
    }
}
