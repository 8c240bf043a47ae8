// Stand-in for the host's code-review data: the current user's role in a review.
package com.intellij.collaboration.ui.codereview.details.data

enum class ReviewRole { AUTHOR, REVIEWER, GUEST }
