package org.jetbrains.plugins.github.ai

import com.intellij.diff.util.Side

/** A comment that an AI review places at a line of a change. */
data class GHPRAICommentViewModel(val position: Pair<Side, Int>, val text: String)
