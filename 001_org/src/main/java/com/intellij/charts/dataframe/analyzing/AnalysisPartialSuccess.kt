package com.intellij.charts.dataframe.analyzing

/**
 * Indicates successful analysis progress but not the end.
 */
sealed interface AnalysisPartialSuccess : AnalysisResult
