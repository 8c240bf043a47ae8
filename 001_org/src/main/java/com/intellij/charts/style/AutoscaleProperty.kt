/*
 * Exposes the axesTextScale flag of one config as a UI DSL mutable property, reading and writing
 * that config directly.
 */
package com.intellij.charts.style

import com.intellij.ui.dsl.builder.MutableProperty

/**
 * Whether the axis labels of the given config scale with the chart.
 */
open class AutoscaleProperty(private val config: ChartConfig) : MutableProperty<Boolean> {
    override fun get(): Boolean = config.axesTextScale

    override fun set(value: Boolean) {
        config.axesTextScale = value
    }
}
