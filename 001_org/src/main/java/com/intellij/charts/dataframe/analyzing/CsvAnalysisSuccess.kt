package com.intellij.charts.dataframe.analyzing

/**
 * CSV dialect for given file.
 * @param hasHeader `true` when first line is a header line.
 */
class CsvAnalysisSuccess(
  override val result: List<CsvField>,
  val delimiter: Char,
  val hasHeader: Boolean,
  val quoteChar: Char?,
) : CsvSuccessBase(), AnalysisSuccess
