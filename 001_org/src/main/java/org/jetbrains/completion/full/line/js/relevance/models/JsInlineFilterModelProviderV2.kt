/*
 * Relevance model provider bound to the version-two inline filter model directories.
 */
package org.jetbrains.completion.full.line.js.relevance.models

internal class JsInlineFilterModelProviderV2 : JsRelevanceModelProvider("js_inline_filter_model_features_v2", "js_inline_filter_model_v2")
