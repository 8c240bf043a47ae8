/*
 * A failed analysis outcome that carries a readable reason.
 */
package com.intellij.charts.dataframe.analyzing

/**
 * Analysis ended without a result; [message] tells why.
 */
class AnalysisFail(val message: String) : AnalysisResult {
  override fun toString(): String = "AnalysisFail($message)"
}
