// Stand-in for the inline-completion engine's filter of suggestions, as a supporter hands it to the engine.
package com.intellij.ml.inline.completion.impl.control.filter

import com.intellij.lang.Language

fun interface FilterModelService {
  /** Whether the suggestion, to be shown after the context in a file of the language, is shown. */
  fun accepts(language: Language, context: String, suggestion: String): Boolean
}
