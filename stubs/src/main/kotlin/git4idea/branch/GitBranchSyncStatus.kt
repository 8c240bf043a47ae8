// Stand-in for the host's Git support (git4idea.branch): whether a local branch lacks commits of its
// remote (incoming) or has commits the remote lacks (outgoing).
package git4idea.branch

data class GitBranchSyncStatus(val incoming: Boolean, val outgoing: Boolean)
