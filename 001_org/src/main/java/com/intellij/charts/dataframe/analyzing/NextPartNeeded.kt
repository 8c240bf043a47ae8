package com.intellij.charts.dataframe.analyzing

/**
 * An intermediate state, in which feeding one more part produces the next state, possibly another
 * NextPartNeeded.
 */
interface NextPartNeeded : AnalyzerState {

  /**
   * @param part a part of content to analyze.
   * CAUTION: it is a programmer's responsibility to provide a part of content
   *          enough for analyzer to decide its next state.
   *          Analyzer could expect more parts than implementer is ready to supply.
   *          In such cases it is recommended to wrap content provider into
   *          a caching mechanism.
   * @return one of mutually exclusive next steps:
   *          - [AnalysisPartialSuccess]
   *          - [AnalysisFail]
   *          - [AnalysisSuccess]
   *          - [NextPartNeeded]
   */
  infix fun providePart(part: String): AnalyzerState
}
