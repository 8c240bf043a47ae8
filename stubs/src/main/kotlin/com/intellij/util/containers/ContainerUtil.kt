// Stand-in for the host IDE's collection helpers.
package com.intellij.util.containers

import com.intellij.util.Function

fun <T : Any> MutableCollection<T>.addIfNotNull(element: T?) {
    if (element != null) add(element)
}

object ContainerUtil {
    @JvmStatic
    fun <T, V> map(array: Array<T>, mapper: Function<in T, out V>): List<V> = array.map { mapper.`fun`(it) }
}
