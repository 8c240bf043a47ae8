/*
 * Defines everything full-line completion asks of a language. This covers its live settings, the
 * pieces that turn a file's code into model input (formatter, dialect detector, file path and file
 * creation), flags about enabling and refreshing, and the engine parts it hands to inline
 * completion. Implementations keep their live settings in langState. BaseFullLineLanguageSupporter
 * fills every member except langState with defaults.
 */
package org.jetbrains.completion.full.line.language.supporters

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
import org.jetbrains.completion.full.line.language.CodeFormatter
import org.jetbrains.completion.full.line.language.DialectDetector
import org.jetbrains.completion.full.line.language.LangState
import org.jetbrains.completion.full.line.language.ModelSettings
import org.jetbrains.completion.full.line.language.MultilinePostProcessor
import org.jetbrains.completion.full.line.language.formatters.TextFormatter

/**
 * What full-line completion knows of a language: its settings, how its code is given to the model,
 * and the parts it hands to the inline-completion engine.
 */
interface FullLineLanguageSupporter {
  /**
   * Turns the formatter kind from the language settings into a TextFormatter, which
   * formatterFactory then turns into a CodeFormatter.
   */
  fun getTextFormatter(formatterType: FormatterType): TextFormatter

  /** The path of the file as the model is told it. */
  fun customizeFilePath(path: String): String

  /**
   * Builds a PSI file of the given type from text, within the project.
   */
  fun createFileFromText(name: String, fileType: FileType, text: String, project: Project): PsiFile

  /**
   * Holds this language's live settings; each supporter owns one.
   */
  val langState: LangState
  /**
   * Null when the language has no model settings.
   */
  val modelSettings: ModelSettings?
  val languageSettings: FullLineLanguageSettings
  /**
   * Built from the formatter kind in languageSettings, so it follows changes made to those
   * settings.
   */
  val formatter: CodeFormatter
  val formatterFactory: (TextFormatter) -> CodeFormatter
  val dialectDetector: DialectDetector
  val multilinePostProcessor: MultilinePostProcessor
  val enableWithParent: Boolean
  val shouldRefreshModelOnStartup: Boolean
  val showInSettings: Boolean

  val importFixer: ImportFixer
  val multilineSupporter: MLCompletionMultilineSupporter
  val stringLiteralSupporter: MLCompletionStringLiteralSupporter
  val enclosures: MLCompletionEnclosuresSupporter
  val suggestionEnricher: SuggestionEnricher
  val pipelineConfigurator: MLCompletionPipelineConfigurator
  val skipLocation: MLCompletionSkipLocationSupporter
  val triggerModelService: TriggerModelService
  val hintDisplayPolicy: MLCompletionHintDisplayPolicy
  val filterModelService: FilterModelService
}
