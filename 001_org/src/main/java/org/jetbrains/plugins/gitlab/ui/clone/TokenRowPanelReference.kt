package org.jetbrains.plugins.gitlab.ui.clone

import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row

// Bound reference to Row.panel on the given receiver
internal class TokenRowPanelReference(private val receiver: Row) :
  Function1<Function1<Panel, Unit>, Panel> {
  /**
   * The receiver row is captured at construction, so every panel built here lands in that row, not
   * the caller's current one.
   */
  override fun invoke(p1: Function1<Panel, Unit>): Panel = receiver.panel(p1)
}
