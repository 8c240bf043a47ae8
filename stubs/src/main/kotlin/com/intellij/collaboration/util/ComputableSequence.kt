// Stand-in for the host's collaboration API (com.intellij.collaboration.util): a sequence whose
// items are computed one at a time; next() gives null at its end.
package com.intellij.collaboration.util

fun interface ComputableSequence<out T> {
  suspend fun next(): T?
}

/** One item of a sequence: a value, or the error that ended the sequence. */
sealed interface SequenceItem<out T> {
  class Value<T>(val value: T) : SequenceItem<T>
  class Error(val exception: Exception) : SequenceItem<Nothing>
}
