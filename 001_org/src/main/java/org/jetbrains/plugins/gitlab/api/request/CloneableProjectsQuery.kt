/*
 * Wraps one prepared GraphQL request so that calling the object like a function loads the response
 * and returns its body as a projects-for-clone DTO.
 */
package org.jetbrains.plugins.gitlab.api.request

import java.net.http.HttpRequest
import org.jetbrains.plugins.gitlab.api.GitLabApi
import org.jetbrains.plugins.gitlab.api.dto.GitLabProjectsForCloneDTO

class CloneableProjectsQuery(
  private val api: GitLabApi.GraphQL,
  private val request: HttpRequest,
  private val pathFromData: Array<String>
)
{
    suspend operator fun invoke(): GitLabProjectsForCloneDTO
    {
        // The spread passes each element of pathFromData in order as a separate vararg argument;
        // an empty array passes none.
        return api
          .loadResponseByClass(
            request,
            GitLabProjectsForCloneDTO::class.java,
            *pathFromData
          )
          .body()
    }
}
