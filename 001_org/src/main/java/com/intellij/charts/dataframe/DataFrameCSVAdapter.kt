/*
 * Turns delimited text into an in-memory data frame, relying on the analyzer's header, quote and
 * type findings for every field.
 */
package com.intellij.charts.dataframe

import com.intellij.charts.dataframe.analyzing.CsvFileAnalyzer
import com.intellij.charts.dataframe.columns.stripQuotes

/**
 * Builds a [DataFrame] from CSV text: [CsvFileAnalyzer] reads the header, quote and column types of
 * every row and keeps the fields it read, then each field is appended to its column through the
 * column's type, so every value is split as the analyzer split it when it found the types.
 */
object DataFrameCSVAdapter {
  fun fromCsvString(text: String, delimiter: Char): DataFrame {
    val analyzer = CsvFileAnalyzer(rowsCount = -1, knownDelimiter = delimiter, keepRows = true)
    analyzer.startAnalysis(text)
    val dialect = analyzer.getCurrentResult()
    val fields = dialect.result
    val arrays = fields.map { it.type.createDataArray() }
    // A detected header row is skipped. A short row fills its missing fields with an empty string,
    // and fields past the last known column are ignored.
    for (row in if (dialect.hasHeader) analyzer.rows.drop(1) else analyzer.rows) {
      fields.forEachIndexed { i, field -> field.type.appendToDataArray(arrays[i], unquote(row.getOrElse(i) { "" }, dialect.quoteChar)) }
    }
    return DataFrameImpl(fields.mapIndexedTo(mutableListOf()) { i, field ->
      field.type.createDataColumn(stripQuotes(field.name), arrays[i])
    })
  }

  /** A value enclosed in the quote loses it, and a doubled quote inside stands for one. */
  private fun unquote(value: String, quote: Char?): String =
    if (quote != null && value.length >= 2 && value.first() == quote && value.last() == quote)
      /**
       * With quote '"', the text "a""b" in quotes becomes a"b. A null quote, or a value shorter
       * than two characters, stays as it is.
       */
      value.substring(1, value.length - 1).replace("$quote$quote", "$quote")
    else value
}
