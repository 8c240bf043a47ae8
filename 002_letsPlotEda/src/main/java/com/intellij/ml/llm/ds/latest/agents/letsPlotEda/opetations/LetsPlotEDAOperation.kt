/*
 * Holds a title and spec text as one immutable value.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.opetations

data class LetsPlotEDAOperation(
  val title: String,
  val specContent: String,
)
