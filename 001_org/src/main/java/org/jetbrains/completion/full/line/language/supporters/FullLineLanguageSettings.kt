/*
 * Describes how completion behaves in one language, as mutable data. deepCopy also copies the
 * nested InlineDebouncePolicy; a plain copy would share that object, and a change to the live
 * debounce would reach the defaults.
 */
package org.jetbrains.completion.full.line.language.supporters

import com.intellij.ml.inline.completion.impl.kit.MultilinePolicyType
import com.intellij.ml.inline.completion.impl.relevance.FilterModelState

/** How completion behaves in a language: its filter model, pipeline, multiline suggestions, formatting and debounce. */
data class FullLineLanguageSettings(
  var filterModelState: FilterModelState = FilterModelState.UseDefault,
  var pipeline: String = "",
  var multilinePolicy: MultilinePolicyType = MultilinePolicyType.NONE,
  var formatterType: FormatterType = FormatterType.Default,
  var multilinePostProcessorType: MultilinePostProcessorType = MultilinePostProcessorType.Default,
  val inlineDebouncePolicy: InlineDebouncePolicy = InlineDebouncePolicy(),
) {
  fun deepCopy(): FullLineLanguageSettings = copy(inlineDebouncePolicy = inlineDebouncePolicy.copy())
}

/** How long typing waits before completion is asked, and how long a suggestion takes at least to show (null: the engine's own). */
data class InlineDebouncePolicy(var delayBeforeInvocationMs: Int? = null, var minTimeToShowMs: Int? = null)

/**
 * Chosen by formatterType and turned into a TextFormatter by the supporter.
 */
enum class FormatterType { Default, Indents }

enum class MultilinePostProcessorType { Default, Empty }
