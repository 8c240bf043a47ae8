/*
 * Models timeline entries as a closed set of comments and grouped events, each with an id and an
 * author, so a when over them needs no else branch.
 */
package org.jetbrains.plugins.github.api.data.pullrequest.timeline

/** An item of a pull request's timeline. */
sealed interface GHPRTimelineItem {
  val id: String
  val author: String

  data class Comment(override val id: String, override val author: String, val body: String) : GHPRTimelineItem

  /** One or more events of one author in a row (labels, state changes, ...). */
  data class Event(override val id: String, override val author: String, val descriptions: List<String>) : GHPRTimelineItem
}
