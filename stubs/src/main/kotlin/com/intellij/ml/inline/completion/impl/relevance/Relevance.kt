// Stand-in for the inline-completion engine's relevance models (com.intellij.ml.inline.completion.impl.relevance):
// which filter model a language uses, the provider of a model, and the local filter over it. The
// model is a stand-in (no trained model is loaded from the provider's directories): a suggestion's
// relevance is the share of its words that its context holds already.
package com.intellij.ml.inline.completion.impl.relevance

import com.intellij.lang.Language
import com.intellij.ml.inline.completion.impl.control.filter.FilterModelService as ControlFilterModelService

enum class FilterModelState { UseDefault, Silent, UseVersion2 }

open class MLCompletionRelevanceModelProvider(val languageId: String, val resourceDirectory: String, val modelDirectory: String) {
  open fun isLanguageSupported(language: Language): Boolean = language.id == languageId

  /** The model's answer for a suggestion after its context, from 0 (unrelated) to 1. */
  fun relevance(context: String, suggestion: String): Double {
    val words = WORD.findAll(suggestion).map { it.value }.toList()
    if (words.isEmpty()) return 0.0
    val known = WORD.findAll(context).map { it.value }.toSet()
    return words.count { it in known }.toDouble() / words.size
  }

  override fun toString() = "relevance model $modelDirectory (features $resourceDirectory) of $languageId"

  private companion object {
    val WORD = Regex("\\w+")
  }
}

abstract class FilterModelService {
  abstract val modelProvider: MLCompletionRelevanceModelProvider
}

/**
 * The engine's filter over this service's model: where the model supports the language, a
 * suggestion whose relevance is under one half is hidden, unless the filter is silent (then the
 * model is asked, and everything is shown).
 */
fun FilterModelService.toNewLocalFilterModelService(isSilent: () -> Boolean): ControlFilterModelService = object : ControlFilterModelService {
  override fun accepts(language: Language, context: String, suggestion: String): Boolean {
    if (!modelProvider.isLanguageSupported(language)) return true
    val relevant = modelProvider.relevance(context, suggestion) >= 0.5
    return relevant || isSilent()
  }

  override fun toString() = "local filter over the $modelProvider${if (isSilent()) ", silent" else ""}"
}
