// Stand-in for the host's code-review API: which discussions a diff or editor shows.
package com.intellij.collaboration.ui.codereview.diff

enum class DiscussionsViewOption { ALL, UNRESOLVED_ONLY, DONT_SHOW }
