/*
 * Supplies the combine routine with a null-filled array sized to the number of source flows, one
 * slot per flow.
 */
package org.jetbrains.plugins.github.pullrequest.ui.comment

import kotlinx.coroutines.flow.Flow

internal class CommentArrayProvider(
  private val flows: Array<Flow<NewCommentAndPosition>>
) : () -> Array<NewCommentAndPosition?> {
  override fun invoke(): Array<NewCommentAndPosition?> = arrayOfNulls<NewCommentAndPosition>(flows.size)
}
