/*
 * Answers, for a thread id, whether the diff view model currently shows that thread, as a function
 * object.
 */
package org.jetbrains.plugins.github.pullrequest.ui.diff

internal class PreviousCommentVisibilityCheck(
  private val receiver: GHPRDiffViewModelImpl
) : (String) -> Boolean {
  /**
   * Delegates visibility to the view model, so the answer reflects its state at call time.
   */
  override fun invoke(threadId: String): Boolean {
    return receiver.threadIsVisible(threadId)
  }
}
