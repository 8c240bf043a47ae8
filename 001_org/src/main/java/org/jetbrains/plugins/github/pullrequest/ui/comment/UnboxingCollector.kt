/*
 * Unwraps each incoming ComputedResult holding a list and emits the list downstream, emitting an
 * empty list whenever getOrNull returns null.
 */
package org.jetbrains.plugins.github.pullrequest.ui.comment

import com.intellij.collaboration.util.ComputedResult
import com.intellij.collaboration.util.getOrNull
import kotlinx.coroutines.flow.FlowCollector

private class UnboxingCollector<T>(
  private val collector: FlowCollector<List<*>>
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    @Suppress("UNCHECKED_CAST")
    collector.emit((value as ComputedResult<List<*>>).getOrNull() ?: emptyList<Any?>())
  }
}
