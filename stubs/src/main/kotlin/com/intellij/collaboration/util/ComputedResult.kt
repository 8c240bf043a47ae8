// Stand-in for the host's collaboration API (com.intellij.collaboration.util): the result of a
// computation, null while it is still running.
package com.intellij.collaboration.util

class ComputedResult<out T>(val result: Result<T>?) {
  companion object {
    fun <T> loading(): ComputedResult<T> = ComputedResult(null)
    fun <T> success(value: T): ComputedResult<T> = ComputedResult(Result.success(value))
    fun <T> failure(error: Throwable): ComputedResult<T> = ComputedResult(Result.failure(error))
  }
}

fun <T> ComputedResult<T>.getOrNull(): T? = result?.getOrNull()
