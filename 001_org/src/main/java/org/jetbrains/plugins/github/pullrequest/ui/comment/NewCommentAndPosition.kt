package org.jetbrains.plugins.github.pullrequest.ui.comment

import org.jetbrains.plugins.github.pullrequest.ui.editor.GHPRReviewNewCommentEditorViewModel

/** A new comment's editor paired with the latest position it was placed at. */
data class NewCommentAndPosition(val model: GHPRReviewNewCommentEditorViewModel, val position: Any?)
