// Stand-in for the inline-completion engine's JavaScript suggestion enricher factory.
package com.intellij.ml.inline.completion.js.correctness

import com.intellij.ml.inline.completion.features.correctness.SuggestionEnricher
import com.intellij.ml.inline.completion.impl.kit.MLCompletionStringLiteralSupporter

class JSSuggestionEnricherFactory private constructor() {
  /** The enricher of the supporter's suggestions, aware of its string literals. */
  fun getEnricher(supporter: Any, stringLiteralSupporter: MLCompletionStringLiteralSupporter): SuggestionEnricher = SuggestionEnricher()

  companion object {
    private val instance = JSSuggestionEnricherFactory()
    fun getInstance() = instance
  }
}
