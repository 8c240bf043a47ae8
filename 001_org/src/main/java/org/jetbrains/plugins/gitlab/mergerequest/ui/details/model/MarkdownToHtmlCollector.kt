/*
 * Converts each incoming string to HTML with the given GitLab converter and emits the result
 * downstream.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.plugins.gitlab.ui.GitLabMarkdownToHtmlConverter

class MarkdownToHtmlCollector<T>(
  private val downstream: FlowCollector<String>,
  private val converter: GitLabMarkdownToHtmlConverter,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // A value that is not a String fails at the cast.
    downstream.emit(converter.convertToHtml(value as String))
  }
}
