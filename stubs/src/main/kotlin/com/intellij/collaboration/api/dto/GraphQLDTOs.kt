// Stand-in for the host's collaboration API (com.intellij.collaboration.api.dto): a page of a
// GraphQL connection and its cursor info.
package com.intellij.collaboration.api.dto

interface GraphQLPagedResponseDataDTO<T> {
  val pageInfo: GraphQLCursorPageInfoDTO
  val nodes: List<T>
}

open class GraphQLConnectionDTO<T>(override val pageInfo: GraphQLCursorPageInfoDTO, override val nodes: List<T>) :
  GraphQLPagedResponseDataDTO<T>

class GraphQLCursorPageInfoDTO(val endCursor: String?, val hasNextPage: Boolean)
