package org.jetbrains.plugins.gitlab.api.dto

import com.intellij.collaboration.api.dto.GraphQLConnectionDTO
import com.intellij.collaboration.api.dto.GraphQLCursorPageInfoDTO

/** A page of projects to clone. */
class GitLabProjectsForCloneDTO(pageInfo: GraphQLCursorPageInfoDTO, nodes: List<GitLabProjectForCloneDTO>) :
  GraphQLConnectionDTO<GitLabProjectForCloneDTO>(pageInfo, nodes)
