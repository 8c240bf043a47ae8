/*
 * Defines the contract for checkers that each propose chart series of one kind from a data frame.
 */
package com.intellij.charts.analyser.checkers

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.SeriesSettings

/**
 * Suggests series of one type for a data frame; an empty list when the frame does not suit it.
 */
interface SeriesChecker {
  fun check(dataFrame: DataFrame): List<SeriesSettings>
}
