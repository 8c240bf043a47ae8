/*
 * Shared base for JavaScript-family full line completion supporters. It fixes the defaults,
 * formatter, dialect detector and filter model, and leaves only the dialect options to subclasses.
 * Most helpers (enclosures, string literals, import fixing, enrichment, skip locations, multiline)
 * are lazy properties, built on first access and then reused by the same supporter instance. The
 * enclosure supporter reads the subclass's dialect options. The suggestion enricher takes this
 * supporter and its string literal supporter, so first touching the enricher also builds the
 * string literal supporter. Filter model selection flows from languageSettings.filterModelState
 * into JsInlineFilterModelService.
 */
package org.jetbrains.completion.full.line.js.supporters

import com.intellij.lang.Language
import com.intellij.lang.javascript.DialectOptionHolder
import com.intellij.lang.javascript.JavascriptLanguage
import com.intellij.ml.inline.completion.features.autoimport.ImportFixer
import com.intellij.ml.inline.completion.features.correctness.SuggestionEnricher
import com.intellij.ml.inline.completion.impl.control.filter.FilterModelService
import com.intellij.ml.inline.completion.impl.kit.MLCompletionEnclosuresSupporter
import com.intellij.ml.inline.completion.impl.kit.MLCompletionMultilineSupporter
import com.intellij.ml.inline.completion.impl.kit.MLCompletionSkipLocationSupporter
import com.intellij.ml.inline.completion.impl.kit.MLCompletionStringLiteralSupporter
import com.intellij.ml.inline.completion.impl.postprocessing.MLCompletionPipelineConfigurator
import com.intellij.ml.inline.completion.impl.relevance.FilterModelState
import com.intellij.ml.inline.completion.impl.relevance.toNewLocalFilterModelService
import com.intellij.ml.inline.completion.js.JSDialectEnclosuresSupporter
import com.intellij.ml.inline.completion.js.JSDialectSkipLocationSupporter
import com.intellij.ml.inline.completion.js.correctness.JSSuggestionEnricherFactory
import com.intellij.ml.inline.completion.js.utils.JSDialectImportFixer
import com.intellij.ml.inline.completion.js.utils.JSDialectStringLiteralSupporter
import com.intellij.ml.inline.completion.js.utils.JSMultilineSupporter
import com.intellij.ml.inline.completion.web.xml.XmlPipelineConfigurator
import com.intellij.util.PlatformUtils
import org.jetbrains.completion.full.line.js.formatters.BaseJSDialectFormatter
import org.jetbrains.completion.full.line.js.formatters.DefaultJSDialectDetector
import org.jetbrains.completion.full.line.js.relevance.models.JsInlineFilterModelService
import org.jetbrains.completion.full.line.language.CodeFormatter
import org.jetbrains.completion.full.line.language.LangState
import org.jetbrains.completion.full.line.language.ModelSettings
import org.jetbrains.completion.full.line.language.RAGSettings
import org.jetbrains.completion.full.line.language.formatters.TextFormatter
import org.jetbrains.completion.full.line.language.supporters.BaseFullLineLanguageSupporter
import org.jetbrains.completion.full.line.language.supporters.FullLineLanguageSettings

abstract class BaseJSDialectFullLineSupporter : BaseFullLineLanguageSupporter() {
    override val showInSettings: Boolean = true

    /**
     * Constructor reference, so each TextFormatter passed in yields a new BaseJSDialectFormatter
     * wrapping it.
     */
    override val formatterFactory: (TextFormatter) -> CodeFormatter = ::BaseJSDialectFormatter

    override val dialectDetector by lazy { DefaultJSDialectDetector() }

    /**
     * The defaults the live settings are made from; open so dialect supporters can override the
     * model and context defaults.
     */
    override val defaultModelSettings =
        ModelSettings(
            language = JavascriptLanguage,
            revision = "0.1.41-native-llama-bundle",
            modelOrigin = "ws",
            enabled = true,
            contextSettings = RAGSettings(
                enabled = false,
                useSimilarFiles = false,
                // Languages whose files may be used as completion context
                languagePriority = listOf(
                    "JavaScript", "TypeScript", "TypeScript JSX", "ECMAScript 6", "Flow JS",
                    "VueJS", "VueTS", "Astro", "SvelteJS", "SvelteTS",
                    "CSS", "LESS", "SASS", "SCSS", "PostCSS"
                ).mapNotNull { Language.findLanguageByID(it) }.toSet(),
                useLanguagePriority = true,
            ),
        )

    /**
     * UseDefault maps to the first-version filter model in JsInlineFilterModelService, so version
     * two is used only after the state is switched to UseVersion2 before filterModelService is
     * first read.
     */
    override val defaultLanguageSettings =
        FullLineLanguageSettings(
            filterModelState = FilterModelState.UseDefault,
            pipeline = "JavaScript / TypeScript",
        )

    /**
     * The model version is fixed from the current languageSettings when first accessed, but silent
     * mode is read from the current languageSettings on each check.
     */
    override val filterModelService: FilterModelService by lazy {
        // Silent and UseDefault pick the same model provider, so silent mode differs only through
        // the predicate passed here.
        JsInlineFilterModelService(languageSettings.filterModelState).toNewLocalFilterModelService(
            { languageSettings.filterModelState == FilterModelState.Silent },
        )
    }

    /**
     * Each supporter instance gets its own LangState.
     */
    override val langState = LangState()

    /**
     * Read only inside lazy initializers, which run after the subclass has assigned its value. An
     * eager initializer here would run during the base constructor, before the subclass field is
     * set.
     */
    protected abstract val dialectOptionHolder: DialectOptionHolder

    override val enclosures: MLCompletionEnclosuresSupporter by lazy {
        JSDialectEnclosuresSupporter(dialectOptionHolder)
    }
    override val stringLiteralSupporter: MLCompletionStringLiteralSupporter by lazy {
        JSDialectStringLiteralSupporter()
    }

    /**
     * Evaluated once at construction and true only when running inside WebStorm.
     */
    override val shouldRefreshModelOnStartup = PlatformUtils.isWebStorm()

    override val importFixer: ImportFixer by lazy { JSDialectImportFixer() }

    /**
     * Accessing the enricher forces the lazy stringLiteralSupporter first, and it passes this
     * supporter itself to the factory.
     */
    override val suggestionEnricher: SuggestionEnricher by lazy {
        JSSuggestionEnricherFactory.getInstance().getEnricher(this, stringLiteralSupporter)
    }

    /**
     * XmlPipelineConfigurator is an object, so every supporter shares the same configurator
     * instance.
     */
    override val pipelineConfigurator: MLCompletionPipelineConfigurator by lazy { XmlPipelineConfigurator }

    override val skipLocation: MLCompletionSkipLocationSupporter by lazy {
        JSDialectSkipLocationSupporter()
    }

    override val multilineSupporter: MLCompletionMultilineSupporter by lazy { JSMultilineSupporter() }
}
