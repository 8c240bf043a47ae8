// Stand-in for the host's code-review API: links issue ids (#123) in HTML to the project's issues.
package com.intellij.collaboration.ui.codereview.issues

import com.intellij.openapi.project.Project

/**
 * Links every #number and ignores the project's issue navigation settings.
 */
fun processIssueIdsHtml(project: Project, html: String): String =
  html.replace(Regex("(?<![&\\w/])#(\\d+)\\b")) { "<a href=\"issue:${project.name}#${it.groupValues[1]}\">${it.value}</a>" }
