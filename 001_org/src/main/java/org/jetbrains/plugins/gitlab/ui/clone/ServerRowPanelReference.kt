package org.jetbrains.plugins.gitlab.ui.clone

import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row

// Bound reference to Row.panel on the given receiver
internal class ServerRowPanelReference(private val receiver: Row) :
  Function1<Function1<Panel, Unit>, Panel> {
  /**
   * Each call nests a new panel inside the fixed row, so invoking this twice adds two sub-panels
   * to the same row.
   */
  override fun invoke(p1: Function1<Panel, Unit>): Panel = receiver.panel(p1)
}
