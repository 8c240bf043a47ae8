/*
 * Gives a closed range's length as its end minus its start.
 */
package com.intellij.charts.core.utils

fun ClosedRange<Double>.length(): Double = endInclusive - start
