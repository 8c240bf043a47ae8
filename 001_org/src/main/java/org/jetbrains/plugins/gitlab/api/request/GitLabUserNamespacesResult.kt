package org.jetbrains.plugins.gitlab.api.request

import com.intellij.collaboration.api.dto.GraphQLConnectionDTO
import com.intellij.collaboration.api.dto.GraphQLCursorPageInfoDTO
import org.jetbrains.plugins.gitlab.api.dto.WithGitLabNamespace

/** A page of the user's group memberships. */
class GitLabUserNamespacesResult(pageInfo: GraphQLCursorPageInfoDTO, nodes: List<WithGitLabNamespace>) :
  GraphQLConnectionDTO<WithGitLabNamespace>(pageInfo, nodes)
