/*
 * Binds the generic GraphQL connection type to merge-request-by-branch nodes, pairing one page's
 * node list with its cursor page info.
 */
package org.jetbrains.plugins.gitlab.mergerequest.api.request

import com.intellij.collaboration.api.dto.GraphQLConnectionDTO
import com.intellij.collaboration.api.dto.GraphQLCursorPageInfoDTO
import org.jetbrains.plugins.gitlab.mergerequest.api.dto.GitLabMergeRequestByBranchDTO

/**
 * Because it is private at top level, only this file can name it, and it adds no members beyond
 * fixing the type argument of GraphQLConnectionDTO.
 */
private class MergeRequestsByBranchConnection(pageInfo: GraphQLCursorPageInfoDTO, nodes: List<GitLabMergeRequestByBranchDTO>)
  : GraphQLConnectionDTO<GitLabMergeRequestByBranchDTO>(pageInfo, nodes)
