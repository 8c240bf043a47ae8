package org.jetbrains.plugins.github.pullrequest.ui.comment

import com.intellij.diff.util.Side

/** A review thread of a pull request: where it stands and whether it is resolved. */
data class GHPRCompactReviewThreadViewModel(val id: String, val isResolved: Boolean, val filePath: String, val location: Pair<Side, Int>)
