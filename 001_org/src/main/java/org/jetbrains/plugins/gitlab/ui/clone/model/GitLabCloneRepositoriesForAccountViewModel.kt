/*
 * Loads an account's cloneable projects once, starting at construction in cs, and exposes them
 * together with a loading flag. Each page from loadCloneableProjects is appended to items as
 * Repository entries as soon as it arrives, so the list grows page by page.
 */
package org.jetbrains.plugins.gitlab.ui.clone.model

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.jetbrains.plugins.gitlab.api.GitLabApi
import org.jetbrains.plugins.gitlab.api.request.loadCloneableProjects
import org.jetbrains.plugins.gitlab.authentication.accounts.GitLabAccount
import org.jetbrains.plugins.gitlab.ui.clone.GitLabCloneListItem

/** The repositories an account can clone, loaded page by page from its server. */
class GitLabCloneRepositoriesForAccountViewModel(cs: CoroutineScope, val account: GitLabAccount, api: GitLabApi) {
  private val _items = MutableStateFlow<List<GitLabCloneListItem>>(emptyList())
  val items: StateFlow<List<GitLabCloneListItem>> = _items
  private val _isLoading = MutableStateFlow(true)
  val isLoading: StateFlow<Boolean> = _isLoading

  init {
    cs.launch {
      try {
        api.graphQL.loadCloneableProjects().collect { page -> _items.value += page.map { GitLabCloneListItem.Repository(account, it) } }
      }
      catch (e: IOException) {
        // The Error entry follows any pages already appended. It falls back to toString when the
        // exception has no message.
        _items.value += GitLabCloneListItem.Error(account, e.message ?: e.toString())
      }
      finally {
        // The loading flag drops to false after success, after failure, and also on cancellation.
        _isLoading.value = false
      }
    }
  }
}
