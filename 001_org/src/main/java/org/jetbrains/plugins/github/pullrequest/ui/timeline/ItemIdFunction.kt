/*
 * Presents GHPRTimelineViewModelImpl.getItemID as a one-argument function bound to a fixed
 * receiver, so a timeline item can be passed where a (GHPRTimelineItem) -> Any? is expected.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import kotlin.jvm.internal.FunctionReferenceImpl
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem

// Bound reference to GHPRTimelineViewModelImpl.getItemID
internal class ItemIdFunction(receiver: Any?) : FunctionReferenceImpl(1, receiver, GHPRTimelineViewModelImpl::class.java, "getItemID",
                                                                      "getItemID(Lorg/jetbrains/plugins/github/api/data/pullrequest/timeline/GHPRTimelineItem;)Ljava/lang/Object;",
                                                                      0), (GHPRTimelineItem) -> Any? {
  /**
   * The receiver given at construction must be a GHPRTimelineViewModelImpl, or this cast throws on
   * every call.
   */
  override fun invoke(item: GHPRTimelineItem): Any? = (receiver as GHPRTimelineViewModelImpl).getItemID(item)
}
