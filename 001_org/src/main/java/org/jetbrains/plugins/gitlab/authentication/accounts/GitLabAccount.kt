package org.jetbrains.plugins.gitlab.authentication.accounts

import java.net.URI

/** A GitLab account: the user's name on a server (the server's address is the account's setting). */
data class GitLabAccount(val name: String, val server: URI)
