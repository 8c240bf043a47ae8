/*
 * Relevance model provider bound to the first-version inline filter model directories.
 */
package org.jetbrains.completion.full.line.js.relevance.models

internal class JsInlineFilterModelProvider : JsRelevanceModelProvider("js_inline_filter_model_features", "js_inline_filter_model")
