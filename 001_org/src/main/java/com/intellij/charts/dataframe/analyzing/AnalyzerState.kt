package com.intellij.charts.dataframe.analyzing

/**
 * A single state of analysis process with transition token type.
 * @see [AnalysisResult]
 * @see [NextPartNeeded]
 *
 */
sealed interface AnalyzerState
