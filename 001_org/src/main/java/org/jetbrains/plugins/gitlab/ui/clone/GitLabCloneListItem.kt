/*
 * Items of the clone list, each tied to the account it came from. An item is either a cloneable
 * project or an error message shown in place of that account's projects. Equality compares all
 * fields.
 */
package org.jetbrains.plugins.gitlab.ui.clone

import org.jetbrains.plugins.gitlab.api.dto.GitLabProjectForCloneDTO
import org.jetbrains.plugins.gitlab.authentication.accounts.GitLabAccount

/** A line of the clone dialog's list: a repository of an account, or why an account's could not be loaded. */
sealed interface GitLabCloneListItem {
  val account: GitLabAccount

  data class Repository(override val account: GitLabAccount, val project: GitLabProjectForCloneDTO) : GitLabCloneListItem
  data class Error(override val account: GitLabAccount, val message: String) : GitLabCloneListItem
}
