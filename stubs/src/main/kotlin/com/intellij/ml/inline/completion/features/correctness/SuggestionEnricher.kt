// Stand-in for the inline-completion engine's suggestion enricher; a plain one that the supporters
// hand to the engine.
package com.intellij.ml.inline.completion.features.correctness

open class SuggestionEnricher
