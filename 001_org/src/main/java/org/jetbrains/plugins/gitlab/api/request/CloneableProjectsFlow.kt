/*
 * Turns a flow of paged GraphQL responses into a flow of project lists, emitting each page's nodes
 * as one list.
 */
package org.jetbrains.plugins.gitlab.api.request

import com.intellij.collaboration.api.dto.GraphQLPagedResponseDataDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.jetbrains.plugins.gitlab.api.dto.GitLabProjectForCloneDTO

/**
 * Each collection of this object collects the wrapped flow again.
 */
class CloneableProjectsFlow(private val flow: Flow<GraphQLPagedResponseDataDTO<GitLabProjectForCloneDTO>>) :
  Flow<List<GitLabProjectForCloneDTO>> by flow.map({ it.nodes })
