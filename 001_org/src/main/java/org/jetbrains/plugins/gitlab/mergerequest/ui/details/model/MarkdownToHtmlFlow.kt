/*
 * A string flow whose elements are the upstream strings after markdown-to-HTML conversion, one
 * output per input.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.plugins.gitlab.ui.GitLabMarkdownToHtmlConverter

class MarkdownToHtmlFlow(
  private val upstream: Flow<String>,
  private val converter: GitLabMarkdownToHtmlConverter,
) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    // Conversion runs in the collecting coroutine, once per element, before the downstream
    // collector receives the HTML.
    upstream.collect(MarkdownToHtmlCollector(collector, converter))
  }
}
