package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler

// Extension function for Set to simulate subset operator
internal infix fun <T> Set<T>.isSubsetOf(other: Set<T>): Boolean {
    // An empty receiver is a subset of anything, so an empty domain always passes.
    return all { other.contains(it) }
}
