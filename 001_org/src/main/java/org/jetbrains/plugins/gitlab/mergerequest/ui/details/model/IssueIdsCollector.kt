/*
 * Runs each incoming string through processIssueIdsHtml for the given project and emits the result
 * downstream.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import com.intellij.collaboration.ui.codereview.issues.processIssueIdsHtml
import com.intellij.openapi.project.Project

import kotlinx.coroutines.flow.FlowCollector

class IssueIdsCollector<T>(
  private val downstream: FlowCollector<String>,
  private val project: Project,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Values arrive as T; a value that is not a String fails at the cast.
    downstream.emit(processIssueIdsHtml(project, value as String))
  }
}
