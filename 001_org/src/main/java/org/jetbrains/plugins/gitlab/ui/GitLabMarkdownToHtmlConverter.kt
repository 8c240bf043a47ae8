/*
 * Parses Markdown with commonmark and renders HTML with raw HTML from the input escaped, then
 * trims surrounding whitespace such as the renderer's trailing newline.
 */
package org.jetbrains.plugins.gitlab.ui

import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

/** Turns GitLab's Markdown (titles, descriptions, notes) into HTML. */
class GitLabMarkdownToHtmlConverter {
  private val parser = Parser.builder().build()
  private val renderer = HtmlRenderer.builder().escapeHtml(true).build()

  fun convertToHtml(markdown: String): String = renderer.render(parser.parse(markdown)).trim()
}
