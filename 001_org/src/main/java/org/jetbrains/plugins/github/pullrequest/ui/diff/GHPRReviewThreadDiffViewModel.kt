package org.jetbrains.plugins.github.pullrequest.ui.diff

import com.intellij.diff.util.Side

/** A review thread as a diff shows it. */
interface GHPRReviewThreadDiffViewModel {
  /** Where the thread stands in the diff, and whether it is shown there. */
  data class MappingData(val isVisible: Boolean, val location: Pair<Side, Int>?)
}
