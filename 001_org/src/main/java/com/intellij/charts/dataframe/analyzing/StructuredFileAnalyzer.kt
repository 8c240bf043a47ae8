/*
 * Drives a stepwise analyzer over file content: startAnalysis takes the first part, and each
 * NextPartNeeded state is then fed further parts from the provider. Reading stops at a result,
 * when the provider runs dry, or after ten further parts. Any ending that is not a result becomes
 * AnalysisFail.
 */
package com.intellij.charts.dataframe.analyzing

abstract class StructuredFileAnalyzer {

  /**
   * @param startPart you can rely on the content to start from the very beginning of file.
   */
  abstract infix fun startAnalysis(startPart: String): AnalyzerState

  abstract infix fun continueAnalysis(nextPart: String): AnalyzerState

  suspend fun analyze(contentProvider: FileContentProvider): AnalysisResult {
    val firstPart = contentProvider.getCurrentPart() ?: return AnalysisFail("Empty file")
    var state = startAnalysis(firstPart)
    var counter = 0
    while (
      state is NextPartNeeded &&
      contentProvider.hasNextPart() &&
      counter < MAGIC_LIMIT
    ) {
      state = state providePart contentProvider.getNextPart()
      counter++
    }
    // A counter below the limit means the loop ended on a non-result state or an exhausted
    // provider, not on the read cap.
    return when {
      state is AnalysisResult -> state
      counter < MAGIC_LIMIT -> AnalysisFail(
        if (contentProvider.hasNextPart()) "Expected result, but got: $state"
        else "Provider depleted before analysis end"
      )

      else -> AnalysisFail("Read limit exceeded")
    }
  }

  companion object {
    private const val MAGIC_LIMIT: Int = 10

  }
}
