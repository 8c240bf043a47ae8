/*
 * Wraps each slider made by the injected factory in a new SwingNodeHolder, one per call.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SliderNodeHolderFactory(
    private val factory: () -> JSlider
) : () -> SwingNodeHolder<JSlider> {
    override fun invoke(): SwingNodeHolder<JSlider> =
        SwingNodeHolder(factory())
}
