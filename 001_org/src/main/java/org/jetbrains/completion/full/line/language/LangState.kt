/*
 * Holds one language's live model and language settings; both stay null until the supporter's
 * getters first fill them.
 */
package org.jetbrains.completion.full.line.language

import org.jetbrains.completion.full.line.language.supporters.FullLineLanguageSettings

/** A language's settings as they stand: made from its supporter's defaults when first read, then changed in place (by experiments). */
class LangState {
  var modelSettings: ModelSettings? = null
  var languageSettings: FullLineLanguageSettings? = null
}
