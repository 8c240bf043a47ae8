/*
 * Builds the shown timeline list by appending items and folding consecutive events of one author
 * into a single event.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem

/** Builds the shown timeline: events of one author that follow each other merge into one item. */
class GHPRTimelineMergingModel {
  val itemsList = mutableListOf<GHPRTimelineItem>()

  fun add(items: List<GHPRTimelineItem>) {
    for (item in items) {
      // Only the current last item is compared, so an author's events separated by another item
      // stay apart: events A, A, B, A give three items, the first holding two descriptions.
      val last = itemsList.lastOrNull()
      if (item is GHPRTimelineItem.Event && last is GHPRTimelineItem.Event && last.author == item.author) {
        // The last item is replaced by a copy, so the earlier Event object is left unchanged.
        itemsList[itemsList.lastIndex] = last.copy(descriptions = last.descriptions + item.descriptions)
      }
      else itemsList.add(item)
    }
  }
}
