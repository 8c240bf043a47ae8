/*
 * Builds the experiment data for a language through the experiments and release builders: one
 * release entry whose groups are the common default control and the JavaScript multiline
 * filter-model V2 variant.
 */
package org.jetbrains.completion.full.line.js

import org.jetbrains.completion.full.line.experiments.CommonExperiments
import org.jetbrains.completion.full.line.experiments.FullLineExperimentConnector
import org.jetbrains.completion.full.line.experiments.RawFullLineExperimentData
import org.jetbrains.completion.full.line.experiments.experiments
import org.jetbrains.completion.full.line.experiments.release

class JSExperimentConnector : FullLineExperimentConnector {
    override fun connect(languageId: String): List<RawFullLineExperimentData> = experiments(languageId) {
        release("2025.2") {
            // userFraction covers the full range of 1.0, but enabled stays false for this release
            // entry.
            this.enabled = false
            this.userFraction = 1.0
            groups = listOf(
                CommonExperiments.DefaultControl,
                JSExperiments.FullLineJSMultilineFilterModelV2,
            )
        }
    }
}
