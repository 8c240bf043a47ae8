package com.intellij.charts.dataframe.analyzing

/**
 * Represents end of analysis step.
 */
sealed interface AnalysisResult : AnalyzerState
