/*
 * Wraps a prepared GraphQL request; invoking the object suspends while the API loads the response,
 * then returns its body.
 */
package org.jetbrains.plugins.gitlab.api.request

import java.net.http.HttpRequest
import org.jetbrains.plugins.gitlab.api.GitLabApi

class MemberNamespacesQuery(private val api: GitLabApi.GraphQL,
                            private val request: HttpRequest,
                            private val pathFromData: Array<String>)
{
    suspend operator fun invoke(): GitLabUserNamespacesResult
    {
        // pathFromData is spread into the vararg parameter, one argument per element, keeping
        // array order.
        return api.loadResponseByClass(
          request,
          GitLabUserNamespacesResult::class.java,
          *pathFromData
        ).body()
    }
}
