/*
 * Supports Python with all of the base supporter's defaults, apart from its own settings holder
 * and the "Python" pipeline.
 */
package org.jetbrains.completion.full.line.python

import org.jetbrains.completion.full.line.language.LangState
import org.jetbrains.completion.full.line.language.supporters.BaseFullLineLanguageSupporter
import org.jetbrains.completion.full.line.language.supporters.FullLineLanguageSettings

/** Python: the framework's defaults (the common model, no settings of its own) on the Python pipeline. */
class PythonFullLineSupporter : BaseFullLineLanguageSupporter() {
  override val langState = LangState()
  /**
   * The other language settings keep their defaults. defaultModelSettings is not overridden, so
   * modelSettings reads null.
   */
  override val defaultLanguageSettings = FullLineLanguageSettings(pipeline = "Python")
}
