/*
 * Three-way kind of a column modifier: none, grouping or aggregation.
 */
package com.intellij.charts.settings.data

enum class ColumnModifierType {
    None, Grouping, Aggregation;
}
