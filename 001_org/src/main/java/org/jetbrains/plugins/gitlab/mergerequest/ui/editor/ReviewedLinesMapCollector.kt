/*
 * Passes each emitted integer array to the downstream collector as a set, so duplicate values
 * collapse into one.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.editor

import kotlinx.coroutines.flow.FlowCollector

class ReviewedLinesMapCollector(private val downstream: FlowCollector<Set<Int>>) : FlowCollector<Array<Int>> {
  override suspend fun emit(value: Array<Int>) {
    downstream.emit(value.toSet())
  }
}
