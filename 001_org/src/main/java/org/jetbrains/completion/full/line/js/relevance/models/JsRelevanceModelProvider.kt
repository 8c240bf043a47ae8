/*
 * Ties a relevance model provider to the JavaScript language id and the given resource and model
 * directories. It reports support only for a language equal to JavascriptLanguage.
 */
package org.jetbrains.completion.full.line.js.relevance.models

import com.intellij.lang.Language
import com.intellij.lang.javascript.JavascriptLanguage
import com.intellij.ml.inline.completion.impl.relevance.MLCompletionRelevanceModelProvider

open class JsRelevanceModelProvider(resourceDirectory: String, modelDirectory: String) :
    MLCompletionRelevanceModelProvider(JavascriptLanguage.id, resourceDirectory, modelDirectory) {

    override fun isLanguageSupported(language: Language) = language == JavascriptLanguage
}
