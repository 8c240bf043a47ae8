/*
 * Applies a fixed set of JSlider settings, captured at construction, through a SwingNodeUpdater
 * each time it is invoked. Each property goes through the updater's set call with a lambda that
 * assigns that value on the slider. Label declaration receives the label map, the major tick
 * spacing and the label bounds.
 */
package org.jetbrains.compose.swing.components

import javax.swing.BoundedRangeModel
import javax.swing.JSlider

import org.jetbrains.compose.swing.node.SwingNodeUpdater

class ModelSliderNodeContent(
    private val majorTickSpacing: Int,
    private val minorTickSpacing: Int,
    private val snapToTicks: Boolean,
    private val orientation: Int,
    private val inverted: Boolean,
    private val paintTicks: Boolean,
    private val declaredLabels: Map<Int, String>?,
    private val labelMin: Int,
    private val labelMax: Int,
    private val paintLabels: Boolean,
    private val model: BoundedRangeModel,
) : Function1<SwingNodeUpdater<JSlider>, Unit> {
    override fun invoke(updater: SwingNodeUpdater<JSlider>) {
        updater.setSliderProperties()
    }

    /**
     * The model is set before orientation and the tick flags. Labels are declared after the tick
     * settings and before paintLabels, so the slider gets the properties in this order.
     */
    private fun SwingNodeUpdater<JSlider>.setSliderProperties() {
        set(majorTickSpacing) { value ->
            majorTickSpacing = value
        }
        set(minorTickSpacing) { value ->
            minorTickSpacing = value
        }
        set(snapToTicks) { value ->
            snapToTicks = value
        }
        set(model) { value ->
            this@set.model = value
        }
        set(orientation) { value ->
            this@set.orientation = value
        }
        set(inverted) { value ->
            this@set.inverted = value
        }
        set(paintTicks) { value ->
            this@set.paintTicks = value
        }
        updater.declareLabels(declaredLabels, majorTickSpacing, labelMin, labelMax)
        set(paintLabels) { value ->
            this@set.paintLabels = value
        }
    }
}
