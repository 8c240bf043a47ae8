@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.jetbrains.plugins.github.pullrequest.ui.diff

import com.intellij.diff.util.Side

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Combines the given flows into one that emits the array of their latest values.
 */
fun combineArray(vararg flows: Flow<Pair<Side, Int>>): Flow<Array<Pair<Side, Int>>> {
  return object : Flow<Array<Pair<Side, Int>>> {
    override suspend fun collect(collector: FlowCollector<Array<Pair<Side, Int>>>) {
      // The factory makes one slot per source flow; it relies on internal coroutines API, hence
      // the file-level suppression.
      collector.combineInternal(flows, { arrayOfNulls(flows.size) }, { emit(it) })
    }
  }
}
