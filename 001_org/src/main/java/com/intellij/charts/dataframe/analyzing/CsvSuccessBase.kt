/*
 * Common base for CSV results, exposing the field found for each column.
 */
package com.intellij.charts.dataframe.analyzing

abstract class CsvSuccessBase : AnalysisResult {
  abstract val result: List<CsvField>
}
