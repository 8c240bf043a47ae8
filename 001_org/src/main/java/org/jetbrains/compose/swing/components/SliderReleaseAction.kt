/*
 * Adapts a slider callback into a no-argument action that reads the holder's component when
 * invoked.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SliderReleaseAction(
    private val release: (JSlider) -> Unit,
    private val holder: SwingNodeHolder<JSlider>
) : () -> Unit {
    override fun invoke() {
        release(holder.component)
    }
}
