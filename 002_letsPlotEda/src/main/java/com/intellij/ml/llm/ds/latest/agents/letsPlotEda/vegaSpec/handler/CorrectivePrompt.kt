/*
 * Builds a corrective message about transforms placed inside encoding. The pairs are shown through
 * the toString of List and Pair, for example [(a, b)].
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler

object CorrectivePrompt {
    fun getTransformInChannelErrorPrompt(badAttributes: List<Pair<String, String>>): String {
        return "The following transforms are not allowed to appear in the `encoding` section: $badAttributes.\n" +
                "Fix the error by moving them to the view-level \"transform\" or correctly inline them if possible. Do not generate the same json again."
    }
}
