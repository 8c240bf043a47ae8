// Stand-in for the host's Git support (git4idea.changes): the comparison of a review's base and
// head commits, with the paths of the files it changes.
package git4idea.changes

data class GitBranchComparisonResult(val baseSha: String, val headSha: String, val changes: List<String>)
