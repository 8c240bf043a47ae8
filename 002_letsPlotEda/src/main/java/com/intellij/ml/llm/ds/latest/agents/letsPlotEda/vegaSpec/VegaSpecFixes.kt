/*
 * Runs a Vega spec through a fixed repair pipeline. Fields are first restored from the latest
 * history entry, then each handler runs in list order on the spec the previous step produced.
 * Every result is folded in with mergeWith, so the final spec is invalid if any step says so, and
 * all replies are kept.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec

import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler.ColorDomainHandler
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler.FacetingHandler
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler.FilterDatesHandler
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler.NullScaleDomainHandler
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler.WrongInlineTransformHandler
import org.jetbrains.kotlinx.dataframe.DataFrame

object VegaSpecFixes {
  /**
   * The order matters because each handler sees the output of the ones before it.
   */
  private val handlers: List<VegaSpecFixHandler> = listOf(
    FacetingHandler(),
    WrongInlineTransformHandler(),
    FilterDatesHandler(),
    ColorDomainHandler(),
    NullScaleDomainHandler()
  )

  fun validateAndFix(
    spec: Map<String, Any?>,
    df: DataFrame<Any?>? = null,
    specHistory: List<Map<String, Any?>>
  ): VegaSpecFix {
    var fixed = VegaSpecFix(spec, true, null)

    // Only the most recent spec in the history is consulted. With an empty history this step is
    // skipped.
    if (specHistory.isNotEmpty()) {
      val fieldsFixed = VegaSpecHistoryHelper.restoreFieldsFromHistory(fixed.spec, df, specHistory.last())
      fixed = fixed.mergeWith(fieldsFixed)
    }

    for (handler in handlers) {
      fixed = fixed.mergeWith(handler.handle(fixed.spec, df))
    }

    return fixed
  }
}
