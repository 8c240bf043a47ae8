/*
 * Builds chart series suggestions for a data frame by running a fixed list of checkers in order
 * and joining what each returns; the single-suggestion variant keeps only the first result.
 */
package com.intellij.charts.analyser

import com.intellij.charts.analyser.checkers.BarSeriesChecker
import com.intellij.charts.analyser.checkers.LineSeriesChecker
import com.intellij.charts.analyser.checkers.PieSeriesChecker
import com.intellij.charts.analyser.checkers.ScatterSeriesChecker
import com.intellij.charts.analyser.checkers.SeriesChecker
import com.intellij.charts.analyser.checkers.StockSeriesChecker
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.SeriesSettings

object SeriesSuggester {

  /**
   * Order matters: getSingleSuggestion takes the first suggestion, so a stock match wins over bar,
   * line, scatter and pie.
   */
  private val checkers: Array<SeriesChecker> = arrayOf(
    StockSeriesChecker(),
    BarSeriesChecker(),
    LineSeriesChecker(),
    ScatterSeriesChecker(),
    PieSeriesChecker()
  )

  fun getSuggestions(dataFrame: DataFrame): List<SeriesSettings> {
    if (dataFrame.rowsCount < 2) return emptyList() // only show graphs for data frames with more than 1 row

    val suggestions = ArrayList<SeriesSettings>()
    for (seriesChecker in checkers) {
      suggestions += seriesChecker.check(dataFrame)
    }

    return suggestions
  }

  fun getSingleSuggestion(dataFrame: DataFrame): List<SeriesSettings> {
    val suggestions = getSuggestions(dataFrame)
    // No suggestions give an empty list; otherwise the result is a one-element list.
    return if (suggestions.isEmpty()) emptyList() else listOf(suggestions.first())
  }
}
