/*
 * Picks the relevance model provider from the filter model state. UseDefault and Silent both load
 * the first-version JavaScript model, and only UseVersion2 loads the second. The choice is made
 * once, when the service is constructed.
 */
package org.jetbrains.completion.full.line.js.relevance.models

import com.intellij.ml.inline.completion.impl.relevance.FilterModelService
import com.intellij.ml.inline.completion.impl.relevance.FilterModelState

class JsInlineFilterModelService(filterModelState: FilterModelState) : FilterModelService() {
    override val modelProvider: JsRelevanceModelProvider =
        when (filterModelState) {
            FilterModelState.UseDefault,
            FilterModelState.Silent,
            -> JsInlineFilterModelProvider()
            FilterModelState.UseVersion2 -> JsInlineFilterModelProviderV2()
        }
}
