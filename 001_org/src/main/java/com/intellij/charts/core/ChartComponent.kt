package com.intellij.charts.core

/**
 * Represents a logical chart component.
 *
 * @constructor Creates a new [ChartComponent].
 */
abstract class ChartComponent {

    /**
     * Side of the chart where a component is placed.
     */
    enum class Position {
        LEFT, RIGHT, TOP, BOTTOM
    }
}
