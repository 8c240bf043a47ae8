/*
 * Defines numbered experiment variants for JavaScript full-line completion, each an enum constant
 * that tunes two settings objects. For each constant, modelSettingsSetup edits a ModelSettings
 * receiver (retrieval, native LLaMA bundle, fill-in-the-middle) and languageSettingsSetup edits a
 * FullLineLanguageSettings receiver (filter model state, debounce timing, multiline handling). The
 * connector refers to a constant by name, as with FullLineJSMultilineFilterModelV2, and all
 * constants share one target language ID.
 */
package org.jetbrains.completion.full.line.js

import com.intellij.lang.Language
import com.intellij.ml.inline.completion.impl.kit.MultilinePolicyType
import com.intellij.ml.inline.completion.impl.relevance.FilterModelState
import org.jetbrains.completion.full.line.experiments.FullLineExperiment
import org.jetbrains.completion.full.line.language.ModelSettings
import org.jetbrains.completion.full.line.language.supporters.FormatterType
import org.jetbrains.completion.full.line.language.supporters.FullLineLanguageSettings
import org.jetbrains.completion.full.line.language.supporters.MultilinePostProcessorType

/**
 * Each constant passes its own id (46, 77, 79, 87, 108, 117, 118, 136, 137, 162, 163, none
 * repeated), and none overrides the fullLineEnabled default of true.
 */
enum class JSExperiments(override val id: Int, override val fullLineEnabled: Boolean = true) :
    FullLineExperiment {
    /**
     * Retrieval uses only the Jaccard source, with recent context off; chunk size, stride and
     * continuation size are all 6, both similarity thresholds are 0.3, and file traversal stops at
     * 256.
     */
    FullLineJSRagOptimized(46) {
        override fun ModelSettings.modelSettingsSetup() {
            ragEnabled = true
            ragSettings.jaccardRagEnabled = true
            ragSettings.recentContextEnabled = false
            ragSettings.chunkSize = 6
            ragSettings.chunkStride = 6
            ragSettings.chunkContinuationSize = 6
            ragSettings.cacheSimilarityThreshold = 0.3
            ragSettings.chunksFilterThreshold = 0.3
            ragSettings.filesTraversingLimit = 256
        }

        override fun FullLineLanguageSettings.languageSettingsSetup() {
            filterModelState = FilterModelState.Silent
        }
    },
    /**
     * Model settings match id 46 exactly; this variant differs only in its debounce policy.
     */
    FullLineJSRAGOptimizedDebounce50MinTime150(77) {
        override fun ModelSettings.modelSettingsSetup() {
            ragEnabled = true
            ragSettings.jaccardRagEnabled = true
            ragSettings.recentContextEnabled = false
            ragSettings.chunkSize = 6
            ragSettings.chunkStride = 6
            ragSettings.chunkContinuationSize = 6
            ragSettings.cacheSimilarityThreshold = 0.3
            ragSettings.chunksFilterThreshold = 0.3
            ragSettings.filesTraversingLimit = 256
        }

        override fun FullLineLanguageSettings.languageSettingsSetup() {
            filterModelState = FilterModelState.Silent
            // Waits 50 ms before invoking the model and keeps a suggestion for at least 150 ms, in
            // the units the field names give.
            inlineDebouncePolicy.delayBeforeInvocationMs = 50
            inlineDebouncePolicy.minTimeToShowMs = 150
        }
    },
    /**
     * The reverse of the Jaccard variants: Jaccard retrieval off, recent context on, and recent
     * context may draw from the listed related languages.
     */
    FullLineJSRAGOnlyRecentContextAdditionalLanguagesDebounce50MinTime150(79) {
        override fun ModelSettings.modelSettingsSetup() {
            ragEnabled = true
            ragSettings.jaccardRagEnabled = false
            ragSettings.recentContextEnabled = true
            // findLanguageByID returns null for IDs with no registered language, and mapNotNull
            // drops them, so the resulting list holds at most these 15 entries. The lookup runs
            // each time this setup is applied.
            ragSettings.additionalLanguages = listOf(
                "JavaScript",
                "TypeScript",
                "TypeScript JSX",
                "ECMAScript 6",
                "Flow JS",
                "VueJS",
                "VueTS",
                "Astro",
                "SvelteJS",
                "SvelteTS",
                "CSS",
                "LESS",
                "SASS",
                "SCSS",
                "PostCSS"
            ).mapNotNull { Language.findLanguageByID(it) }
        }

        override fun FullLineLanguageSettings.languageSettingsSetup() {
            filterModelState = FilterModelState.Silent
            inlineDebouncePolicy.delayBeforeInvocationMs = 50
            inlineDebouncePolicy.minTimeToShowMs = 150
        }
    },
    /**
     * Same retrieval choice as id 79, but sets the useAdditionalLanguages flag instead of passing
     * an explicit language list, and switches the filter model to version 2.
     */
    FullLineJSRAGOnlyRecentContextAdditionalLanguagesDebounce50MinTime150FilterModelV2(87) {
        override fun ModelSettings.modelSettingsSetup() {
            ragEnabled = true
            ragSettings.jaccardRagEnabled = false
            ragSettings.recentContextEnabled = true
            ragSettings.useAdditionalLanguages = true
        }

        override fun FullLineLanguageSettings.languageSettingsSetup() {
            filterModelState = FilterModelState.UseVersion2
            inlineDebouncePolicy.delayBeforeInvocationMs = 50
            inlineDebouncePolicy.minTimeToShowMs = 150
        }
    },
    /**
     * Ids 108, 117 and 118 share the same bundle version, multiline policy, indent formatter and
     * empty post-processor; they differ only in filterModelState: Silent, UseDefault and
     * UseVersion2.
     */
    FullLineJSMultiline(108) {
        override fun ModelSettings.modelSettingsSetup() {
            nativeLLaMAVersion = "0.1.42-native-llama-bundle"
        }

        override fun FullLineLanguageSettings.languageSettingsSetup() {
            filterModelState = FilterModelState.Silent
            multilinePolicy = MultilinePolicyType.SUITABLE
            formatterType = FormatterType.Indents
            multilinePostProcessorType = MultilinePostProcessorType.Empty
        }
    },
    FullLineJSMultilineFilterModel(117) {
        override fun ModelSettings.modelSettingsSetup() {
            nativeLLaMAVersion = "0.1.42-native-llama-bundle"
        }

        override fun FullLineLanguageSettings.languageSettingsSetup() {
            filterModelState = FilterModelState.UseDefault
            multilinePolicy = MultilinePolicyType.SUITABLE
            formatterType = FormatterType.Indents
            multilinePostProcessorType = MultilinePostProcessorType.Empty
        }
    },
    FullLineJSMultilineFilterModelV2(118) {
        override fun ModelSettings.modelSettingsSetup() {
            nativeLLaMAVersion = "0.1.42-native-llama-bundle"
        }

        override fun FullLineLanguageSettings.languageSettingsSetup() {
            filterModelState = FilterModelState.UseVersion2
            multilinePolicy = MultilinePolicyType.SUITABLE
            formatterType = FormatterType.Indents
            multilinePostProcessorType = MultilinePostProcessorType.Empty
        }
    },
    /**
     * The fill-in-the-middle variants (136, 137, 162, 163) use a newer bundle than the multiline
     * ones and set nLinesToSkip to 5. 137 adds the multiline settings, and 162 and 163 change only
     * the filter model state.
     */
    FullLineJSFimSkipLines5(136) {
        override fun ModelSettings.modelSettingsSetup() {
            nativeLLaMAVersion = "0.1.43-native-llama-bundle"
            fimModel = true
            fimSettings.nLinesToSkip = 5
        }

        override fun FullLineLanguageSettings.languageSettingsSetup() {
            filterModelState = FilterModelState.Silent
        }
    },
    FullLineJSMultilineFimSkipLines5(137) {
        override fun ModelSettings.modelSettingsSetup() {
            nativeLLaMAVersion = "0.1.43-native-llama-bundle"
            fimModel = true
            fimSettings.nLinesToSkip = 5
        }

        override fun FullLineLanguageSettings.languageSettingsSetup() {
            filterModelState = FilterModelState.Silent
            multilinePolicy = MultilinePolicyType.SUITABLE
            formatterType = FormatterType.Indents
            multilinePostProcessorType = MultilinePostProcessorType.Empty
        }
    },
    FullLineJSFimSkipLines5FilterModel(162) {
        override fun ModelSettings.modelSettingsSetup() {
            nativeLLaMAVersion = "0.1.43-native-llama-bundle"
            fimModel = true
            fimSettings.nLinesToSkip = 5
        }

        override fun FullLineLanguageSettings.languageSettingsSetup() {
            filterModelState = FilterModelState.UseDefault
        }
    },
    FullLineJSFimSkipLines5FilterModelV2(163) {
        override fun ModelSettings.modelSettingsSetup() {
            nativeLLaMAVersion = "0.1.43-native-llama-bundle"
            fimModel = true
            fimSettings.nLinesToSkip = 5
        }

        override fun FullLineLanguageSettings.languageSettingsSetup() {
            filterModelState = FilterModelState.UseVersion2
        }
    };

    /**
     * A single value for the whole enum, so every variant above targets JavaScript, including
     * those whose retrieval also covers TypeScript, Vue, Svelte and style languages.
     */
    override val targetLanguageId: String? = "JavaScript"
}
