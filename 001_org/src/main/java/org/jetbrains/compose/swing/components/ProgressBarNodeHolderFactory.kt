/*
 * Wraps each bar built by the supplied factory in a new holder, calling the factory once per
 * invoke.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JProgressBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

class ProgressBarNodeHolderFactory(private val factory: () -> JProgressBar) :
    () -> SwingNodeHolder<out JProgressBar> {
    override fun invoke(): SwingNodeHolder<JProgressBar> = SwingNodeHolder(factory())
}
