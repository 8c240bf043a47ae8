// Stand-in for the host's collaboration API (com.intellij.collaboration.util): a value computed in
// steps, with its loading state and the error that stopped it.
package com.intellij.collaboration.util

data class IncrementallyComputedValue<out T>(val valueOrNull: T?, val isLoading: Boolean, val exceptionOrNull: Exception?) {
  fun <R> map(mapper: (T) -> R): IncrementallyComputedValue<R> =
    IncrementallyComputedValue(valueOrNull?.let(mapper), isLoading, exceptionOrNull)

  companion object {
    fun <T> initial(): IncrementallyComputedValue<T> = IncrementallyComputedValue(null, false, null)
  }
}
