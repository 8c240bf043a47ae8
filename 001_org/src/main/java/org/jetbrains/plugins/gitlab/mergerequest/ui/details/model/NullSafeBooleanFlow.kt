/*
 * Re-emits a nullable Boolean flow as non-null values, one output per input.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NullSafeBooleanFlow(private val source: Flow<Boolean?>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Null becomes false, so collectors of this flow never receive null.
    source.collect { collector.emit(it ?: false) }
  }
}
