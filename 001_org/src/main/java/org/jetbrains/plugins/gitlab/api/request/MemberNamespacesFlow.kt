/*
 * Turns a flow of paged GraphQL namespace responses into a flow of lists, one list of nodes per
 * page.
 */
package org.jetbrains.plugins.gitlab.api.request

import com.intellij.collaboration.api.dto.GraphQLPagedResponseDataDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.jetbrains.plugins.gitlab.api.dto.WithGitLabNamespace

/**
 * Collecting this object collects the wrapped flow afresh each time.
 */
class MemberNamespacesFlow(private val flow: Flow<GraphQLPagedResponseDataDTO<WithGitLabNamespace>>) :
  Flow<List<WithGitLabNamespace>> by flow.map({ it.nodes })
