/*
 * Wraps a string flow so that collecting it yields each source string converted to HTML, one
 * output per input, with conversion done only while collect runs.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.ui.GitLabMarkdownToHtmlConverter

class HtmlTitleFlow(
  private val flow: Flow<String>,
  private val htmlConverter: GitLabMarkdownToHtmlConverter,
) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    flow.collect(HtmlTitleCollector<String>(collector, htmlConverter))
  }
}
