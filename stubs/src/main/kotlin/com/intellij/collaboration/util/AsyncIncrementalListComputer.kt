// Stand-in for the host's collaboration API (com.intellij.collaboration.util): builds a list from a
// sequence of pages in the given scope, publishing each step in `state`.
package com.intellij.collaboration.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AsyncIncrementalListComputer<T>(scope: CoroutineScope, pages: ComputableSequence<SequenceItem<List<T>>>) {
  private val _state = MutableStateFlow(IncrementallyComputedValue<List<T>>(null, true, null))
  val state: StateFlow<IncrementallyComputedValue<List<T>>> = _state

  init {
    scope.launch {
      val list = mutableListOf<T>()
      while (true) {
        when (val page = pages.next()) {
          null -> break
          is SequenceItem.Error -> {
            _state.value = IncrementallyComputedValue(list.toList(), false, page.exception)
            return@launch
          }
          is SequenceItem.Value -> {
            list.addAll(page.value)
            _state.value = IncrementallyComputedValue(list.toList(), true, null)
          }
        }
      }
      _state.value = IncrementallyComputedValue(list.toList(), false, null)
    }
  }
}
