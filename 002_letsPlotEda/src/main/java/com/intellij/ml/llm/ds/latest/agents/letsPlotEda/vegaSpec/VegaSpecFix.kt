package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec

/**
 * Holds the outcome of one fix step. mergeWith keeps the later spec, ANDs the validity flags, and
 * joins non-null replies with a newline.
 */
class VegaSpecFix(val spec: Map<String, Any?>, val isValidSpec: Boolean, val reply: String?) {
  fun mergeWith(other: VegaSpecFix): VegaSpecFix =
    VegaSpecFix(
      spec = other.spec,
      isValidSpec = isValidSpec && other.isValidSpec,
      reply = when {
        reply == null -> other.reply
        other.reply == null -> reply
        else -> reply + "\n" + other.reply
      }
    )
}
