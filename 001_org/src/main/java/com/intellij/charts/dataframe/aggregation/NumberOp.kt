package com.intellij.charts.dataframe.aggregation

/**
 * An operator for numbers.
 */
enum class NumberOp {
    /**
     * Each constant must be mapped in every branch of monoid.
     */
    TIMES,
    PLUS
}
