/*
 * Gives every FullLineLanguageSupporter member a default, so a language has to supply only
 * langState and, optionally, its defaults. On first read the two settings getters deep-copy the
 * defaults into langState; after that they return the stored object. Experiments that mutate it
 * therefore change what every later read sees, while the defaults stay untouched. The formatter
 * and the multiline post-processor are rebuilt on each read from the live language settings. The
 * engine parts are created once per supporter.
 */
package org.jetbrains.completion.full.line.language.supporters

import com.intellij.lang.Language
import com.intellij.ml.inline.completion.features.autoimport.ImportFixer
import com.intellij.ml.inline.completion.features.correctness.SuggestionEnricher
import com.intellij.ml.inline.completion.impl.control.filter.FilterModelService
import com.intellij.ml.inline.completion.impl.control.trigger.TriggerModelService
import com.intellij.ml.inline.completion.impl.kit.MLCompletionEnclosuresSupporter
import com.intellij.ml.inline.completion.impl.kit.MLCompletionHintDisplayPolicy
import com.intellij.ml.inline.completion.impl.kit.MLCompletionMultilineSupporter
import com.intellij.ml.inline.completion.impl.kit.MLCompletionSkipLocationSupporter
import com.intellij.ml.inline.completion.impl.kit.MLCompletionStringLiteralSupporter
import com.intellij.ml.inline.completion.impl.postprocessing.MLCompletionPipelineConfigurator
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import org.jetbrains.completion.full.line.language.CodeFormatter
import org.jetbrains.completion.full.line.language.DialectDetector
import org.jetbrains.completion.full.line.language.ModelSettings
import org.jetbrains.completion.full.line.language.MultilinePostProcessor
import org.jetbrains.completion.full.line.language.formatters.DefaultCodeFormatter
import org.jetbrains.completion.full.line.language.formatters.TextFormatter

/**
 * A supporter with the framework's defaults. Its live settings are made from [defaultModelSettings]
 * and [defaultLanguageSettings] when first read, and kept in its [langState].
 */
abstract class BaseFullLineLanguageSupporter : FullLineLanguageSupporter {
  /**
   * Null means the language has no model. modelSettings then reads null, and since nothing is
   * stored, each read checks again.
   */
  protected open val defaultModelSettings: ModelSettings? = null
  protected open val defaultLanguageSettings = FullLineLanguageSettings()

  /**
   * Example: the first read finds langState.modelSettings null, deep-copies the default, stores it
   * and returns it. A second read returns that same object, including any changes made to it.
   */
  override val modelSettings: ModelSettings?
    get() = langState.modelSettings ?: defaultModelSettings?.deepCopy()?.also { langState.modelSettings = it }

  /**
   * Works like modelSettings, but the default is never null, so after the first read langState
   * always holds a value.
   */
  override val languageSettings: FullLineLanguageSettings
    get() = langState.languageSettings ?: defaultLanguageSettings.deepCopy().also { langState.languageSettings = it }

  override fun getTextFormatter(formatterType: FormatterType) = TextFormatter(formatterType)
  /**
   * The path is passed on unchanged.
   */
  override fun customizeFilePath(path: String) = path
  override fun createFileFromText(name: String, fileType: FileType, text: String, project: Project): PsiFile =
    PsiFileFactory.getInstance(project).createFileFromText(name, fileType, text)

  /** The formatter of the kind the live settings choose. */
  override val formatter: CodeFormatter get() = formatterFactory(getTextFormatter(languageSettings.formatterType))
  /**
   * The factory ignores its TextFormatter argument and returns a new DefaultCodeFormatter on every
   * call, so formatter gives a fresh one on each read.
   */
  override val formatterFactory: (TextFormatter) -> CodeFormatter = { DefaultCodeFormatter() }
  /**
   * Uses only the interface defaults: no dialect from imports, and the language id from the file.
   */
  override val dialectDetector: DialectDetector = object : DialectDetector {}
  /**
   * Built on each read, so a change to multilinePostProcessorType takes effect at the next read.
   */
  override val multilinePostProcessor get() = MultilinePostProcessor(languageSettings.multilinePostProcessorType)
  override val enableWithParent = false
  override val shouldRefreshModelOnStartup = false
  override val showInSettings = true

  /**
   * Each supporter instance makes its own engine parts once, at construction.
   */
  override val importFixer = ImportFixer()
  override val multilineSupporter = MLCompletionMultilineSupporter()
  override val stringLiteralSupporter = MLCompletionStringLiteralSupporter()
  override val enclosures = MLCompletionEnclosuresSupporter()
  override val suggestionEnricher = SuggestionEnricher()
  override val pipelineConfigurator = MLCompletionPipelineConfigurator()
  override val skipLocation = MLCompletionSkipLocationSupporter()
  override val triggerModelService = TriggerModelService()
  override val hintDisplayPolicy = MLCompletionHintDisplayPolicy()

  /** No filter: every suggestion is shown. */
  override val filterModelService: FilterModelService = object : FilterModelService {
    // Accepts every suggestion, whatever its language, context or text.
    override fun accepts(language: Language, context: String, suggestion: String) = true
    override fun toString() = "no filter"
  }
}
