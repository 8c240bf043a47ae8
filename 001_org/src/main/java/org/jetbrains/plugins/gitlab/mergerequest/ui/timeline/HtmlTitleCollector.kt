/*
 * Passes each incoming string through the markdown-to-HTML converter and emits the result to the
 * wrapped collector in arrival order.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.timeline

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.ui.GitLabMarkdownToHtmlConverter

class HtmlTitleCollector<T>(
  private val collector: FlowCollector<String>,
  private val htmlConverter: GitLabMarkdownToHtmlConverter,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Any non-string value makes the cast throw ClassCastException before the converter is
    // reached.
    collector.emit(htmlConverter.convertToHtml(value as String))
  }
}
