/*
 * Defines one repair step for a Vega spec, with an optional dataframe.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec

import org.jetbrains.kotlinx.dataframe.DataFrame

interface VegaSpecFixHandler {
  fun handle(spec: Map<String, Any?>, df: DataFrame<Any?>? = null): VegaSpecFix
}
