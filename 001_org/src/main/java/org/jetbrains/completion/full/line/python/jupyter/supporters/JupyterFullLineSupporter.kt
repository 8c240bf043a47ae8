/*
 * Adapts Python full-line completion to Jupyter notebook code by forwarding each member of the
 * supporter interface to one private PythonFullLineSupporter instance. The only member not
 * forwarded is showInSettings, which is fixed to false. The wrapper keeps no state besides that
 * delegate, so every formatter, detector, post-processor and model service seen through it is
 * whatever the Python supporter returns at the time of the call.
 */
package org.jetbrains.completion.full.line.python.jupyter.supporters

import com.intellij.jupyter.py.psi.JupyterPyDialect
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
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.completion.full.line.language.CodeFormatter
import org.jetbrains.completion.full.line.language.DialectDetector
import org.jetbrains.completion.full.line.language.LangState
import org.jetbrains.completion.full.line.language.ModelSettings
import org.jetbrains.completion.full.line.language.MultilinePostProcessor
import org.jetbrains.completion.full.line.language.formatters.TextFormatter
import org.jetbrains.completion.full.line.language.supporters.FormatterType
import org.jetbrains.completion.full.line.language.supporters.FullLineLanguageSettings
import org.jetbrains.completion.full.line.language.supporters.FullLineLanguageSupporter
import org.jetbrains.completion.full.line.python.PythonFullLineSupporter

internal class JupyterFullLineSupporter : FullLineLanguageSupporter {
  /**
   * Created once per wrapper. Kotlin runs property initializers and init blocks in declaration
   * order, so this Python supporter is built before the init block below touches JupyterPyDialect.
   */
  private val delegate: PythonFullLineSupporter = PythonFullLineSupporter()

  init {
    // Makes sure the Jupyter Python dialect is initialized
    JupyterPyDialect
  }

  /**
   * The formatter for each FormatterType is chosen by the Python supporter with no
   * Jupyter-specific change.
   */
  override fun getTextFormatter(formatterType: FormatterType): TextFormatter {
    return delegate.getTextFormatter(formatterType)
  }

  override fun customizeFilePath(path: String): String = delegate.customizeFilePath(path)

  /**
   * The caller's fileType is passed through unchanged, so this wrapper never substitutes a dialect
   * when building the PSI file.
   */
  override fun createFileFromText(name: String, fileType: FileType, text: String, project: Project): PsiFile {
    return delegate.createFileFromText(name, fileType, text, project)
  }

  /**
   * Like every getter below, this reads the delegate on each access instead of caching, so it
   * always reflects the delegate's current value.
   */
  override val langState: LangState
    get() = delegate.langState

  override val modelSettings: ModelSettings?
    get() = delegate.modelSettings

  override val formatter: CodeFormatter
    get() = delegate.formatter

  override val formatterFactory: (TextFormatter) -> CodeFormatter
    get() = delegate.formatterFactory

  override val dialectDetector: DialectDetector
    get() = delegate.dialectDetector

  override val multilinePostProcessor: MultilinePostProcessor
    get() = delegate.multilinePostProcessor

  override val enableWithParent: Boolean
    get() = delegate.enableWithParent

  override val shouldRefreshModelOnStartup: Boolean
    get() = delegate.shouldRefreshModelOnStartup

  /**
   * The suppression silences the deprecation warning raised by this member, while the value still
   * comes straight from the delegate.
   */
  @Suppress("DEPRECATION")
  override val languageSettings: FullLineLanguageSettings
    get() = delegate.languageSettings

  override val importFixer: ImportFixer
    get() = delegate.importFixer

  override val multilineSupporter: MLCompletionMultilineSupporter
    get() = delegate.multilineSupporter

  override val stringLiteralSupporter: MLCompletionStringLiteralSupporter
    get() = delegate.stringLiteralSupporter
  override val enclosures: MLCompletionEnclosuresSupporter
    get() = delegate.enclosures
  override val suggestionEnricher: SuggestionEnricher
    get() = delegate.suggestionEnricher
  override val pipelineConfigurator: MLCompletionPipelineConfigurator
    get() = delegate.pipelineConfigurator
  override val skipLocation: MLCompletionSkipLocationSupporter
    get() = delegate.skipLocation

  /**
   * The experimental marker sits on the getter only. The returned service is the Python
   * supporter's own.
   */
  @get:ApiStatus.Experimental
  override val triggerModelService: TriggerModelService
    get() = delegate.triggerModelService

  override val hintDisplayPolicy: MLCompletionHintDisplayPolicy
    get() = delegate.hintDisplayPolicy

  @get:ApiStatus.Experimental
  override val filterModelService: FilterModelService
    get() = delegate.filterModelService

  /**
   * This is the one property not taken from the delegate. It is always false, whatever the Python
   * supporter reports.
   */
  override val showInSettings: Boolean
    get() = false
}
