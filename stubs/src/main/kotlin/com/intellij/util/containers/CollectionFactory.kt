// Stand-in for the host's collection factories and map helpers.
package com.intellij.util.containers

import java.util.Collections
import java.util.WeakHashMap

/**
 * Iterating the map needs a lock on the map here, unlike the IDE's concurrent weak map.
 */
object CollectionFactory {
    /** Keys are held weakly and compared by equals; every call is synchronized. */
    @JvmStatic
    fun <K : Any, V : Any> createConcurrentWeakMap(): MutableMap<K, V> = Collections.synchronizedMap(WeakHashMap())
}

/** A copy of this map with [key] set to [value]. */
fun <K, V> Map<K, V>.with(key: K, value: V): Map<K, V> = this + (key to value)
