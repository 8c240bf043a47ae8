/*
 * Text column type for time values, kept as strings.
 */
package com.intellij.charts.dataframe.columns

internal object TimeType : StringBasedType("Time")
