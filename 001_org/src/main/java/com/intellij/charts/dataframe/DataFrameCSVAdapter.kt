package com.intellij.charts.dataframe

import com.intellij.charts.dataframe.analyzing.CsvFileAnalyzer
import com.intellij.charts.dataframe.columns.stripQuotes

/**
 * Builds a [DataFrame] from CSV text: [CsvFileAnalyzer] reads the header, quote and column types of
 * every row, then each field is appended to its column through the column's type.
 */
object DataFrameCSVAdapter {
  fun fromCsvString(text: String, delimiter: Char): DataFrame {
    val analyzer = CsvFileAnalyzer(rowsCount = -1, knownDelimiter = delimiter)
    analyzer.startAnalysis(text)
    val dialect = analyzer.getCurrentResult()
    val fields = dialect.result
    val arrays = fields.map { it.type.createDataArray() }
    val rows = splitRows(text, delimiter, dialect.quoteChar ?: '"')
    for (row in if (dialect.hasHeader) rows.drop(1) else rows) {
      fields.forEachIndexed { i, field -> field.type.appendToDataArray(arrays[i], row.getOrElse(i) { "" }) }
    }
    return DataFrameImpl(fields.mapIndexedTo(mutableListOf()) { i, field ->
      field.type.createDataColumn(stripQuotes(field.name), arrays[i])
    })
  }

  /** Splits CSV text into rows of field values; a quoted value loses its quotes and may hold delimiters and line breaks. */
  private fun splitRows(text: String, delimiter: Char, quote: Char): List<List<String>> {
    val rows = mutableListOf<List<String>>()
    var row = mutableListOf<String>()
    val field = StringBuilder()
    var quoted = false
    var i = 0
    while (i < text.length) {
      val c = text[i]
      when {
        quoted && c == quote && text.getOrNull(i + 1) == quote -> { field.append(c); i++ }
        c == quote && (quoted || field.isEmpty()) -> quoted = !quoted
        quoted -> field.append(c)
        c == delimiter -> { row += field.toString(); field.setLength(0) }
        c == '\n' -> { row += field.toString(); field.setLength(0); rows += row; row = mutableListOf() }
        c != '\r' -> field.append(c)
      }
      i++
    }
    if (field.isNotEmpty() || row.isNotEmpty()) rows += row + field.toString()
    return rows.filter { it.size > 1 || it.first().isNotEmpty() }
  }
}
