/*
 * Wraps a downstream collector so it accepts ComputedResult items and forwards only their non-null
 * values.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline.item

import com.intellij.collaboration.util.ComputedResult
import com.intellij.collaboration.util.getOrNull
import kotlinx.coroutines.flow.FlowCollector

internal class MapNotNullCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<ComputedResult<T>> {
  override suspend fun emit(value: ComputedResult<T>) {
    // Items where getOrNull yields null are dropped silently.
    value.getOrNull()?.let { collector.emit(it) }
  }
}
