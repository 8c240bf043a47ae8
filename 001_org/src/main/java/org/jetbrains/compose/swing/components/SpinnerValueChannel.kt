/*
 * Sends each spinner change to the mirror with a callback that forwards a non-null current value
 * to onValueChange. settledOn forwards a non-null value directly.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSpinner
import javax.swing.event.ChangeListener

import org.jetbrains.compose.swing.node.MirrorState

internal class SpinnerValueChannel(
    mirror: MirrorState<Any?>,
    private val onValueChange: (Any) -> Unit,
) {

    val listener = ChangeListener { event ->
        val value = (event.source as JSpinner).value
        mirror.report(value) { current -> current?.let(onValueChange) }
    }

    fun settledOn(value: Any?) {
        if (value != null) onValueChange(value)
    }
}
