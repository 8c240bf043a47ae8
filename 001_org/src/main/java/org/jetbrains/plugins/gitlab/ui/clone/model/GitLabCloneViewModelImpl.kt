/*
 * Keeps one repositories view model per logged-in account in accountVms. From it, the class
 * derives the account list, one merged item list and a combined loading flag. transformLatest
 * drops the previous derivation whenever the account list changes. login adds to accountVms, and a
 * new view model starts loading its repositories in cs right away.
 */
package org.jetbrains.plugins.gitlab.ui.clone.model

import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import org.jetbrains.plugins.gitlab.api.GitLabApi
import org.jetbrains.plugins.gitlab.api.request.getCurrentUser
import org.jetbrains.plugins.gitlab.authentication.accounts.GitLabAccount
import org.jetbrains.plugins.gitlab.ui.clone.GitLabCloneListItem

/** The clone dialog: the accounts logged in, and the repositories of all of them. */
class GitLabCloneViewModelImpl(private val cs: CoroutineScope) {
  private val accountVms = MutableStateFlow<List<GitLabCloneRepositoriesForAccountViewModel>>(emptyList())

  @Suppress("UNCHECKED_CAST")
  val accounts: Flow<List<GitLabAccount>> = flow<List<*>> { accountVms.collect(AccountsMappingCollector(this)) } as Flow<List<GitLabAccount>>
  val items: Flow<List<GitLabCloneListItem>> = accountVms.transformLatest { flatMapItems(it) }.map { it.flatMap { items -> items } }
  val isLoading: Flow<Boolean> = accountVms.transformLatest { loadingTransform(it) }

  /**
   * Logs in to [server] with a token; the server names the token's user, whose repositories are listed from then on
   * (once: an account logged in before keeps its list).
   */
  suspend fun login(server: URI, token: String): GitLabAccount {
    val api = GitLabApi(server, token)
    // The account is named by the user the server reports for the token; failures of that request
    // propagate to the caller.
    val account = GitLabAccount(api.graphQL.getCurrentUser().username, server)
    // An account equal to one already present is not added again, so its loaded list and loading
    // state are kept.
    if (accountVms.value.none { it.account == account }) accountVms.value += GitLabCloneRepositoriesForAccountViewModel(cs, account, api)
    return account
  }
}
