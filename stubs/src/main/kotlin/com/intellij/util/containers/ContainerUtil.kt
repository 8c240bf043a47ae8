// Stand-in for the host IDE's collection helpers.
package com.intellij.util.containers

import com.intellij.util.Function

fun <T : Any> MutableCollection<T>.addIfNotNull(element: T?) {
    if (element != null) add(element)
}

object ContainerUtil {
    @JvmStatic
    fun <T, V> map(array: Array<T>, mapper: Function<in T, out V>): List<V> = array.map { mapper.`fun`(it) }

    @JvmStatic
    fun <T, V> map(collection: Collection<T>, mapper: Function<in T, out V>): List<V> = collection.map { mapper.`fun`(it) }

    @JvmStatic
    fun <T, V : Any> mapNotNull(collection: Collection<T>, mapper: Function<in T, out V?>): List<V> = collection.mapNotNull { mapper.`fun`(it) }

    @JvmStatic
    fun <T> find(array: Array<out T>, condition: com.intellij.openapi.util.Condition<in T>): T? = array.firstOrNull { condition.value(it) }

    @JvmStatic
    fun <T> concat(first: List<T>, second: List<T>): List<T> = first + second

    @JvmStatic
    fun <T> newHashSet(vararg elements: T): MutableSet<T> = hashSetOf(*elements)

    @JvmStatic
    fun <T> filter(collection: Collection<T>, condition: com.intellij.openapi.util.Condition<in T>): List<T> = collection.filter { condition.value(it) }
}
