package com.intellij.charts.dataframe.analyzing

/**
 * Successful analysis result.
 */
sealed interface AnalysisSuccess : AnalysisResult
