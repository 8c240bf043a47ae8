// Stand-in for the host IDE's Disposer: a tree of disposables; disposing a parent disposes its
// children first (last registered first), then the parent itself, once.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable
import java.util.Collections
import java.util.IdentityHashMap

object Disposer {
    private val children = IdentityHashMap<Disposable, MutableList<Disposable>>()
    private val disposed = Collections.newSetFromMap(java.util.WeakHashMap<Disposable, Boolean>())

    @JvmStatic
    fun register(parent: Disposable, child: Disposable) {
        synchronized(this) { children.getOrPut(parent) { mutableListOf() }.add(child) }
    }

    @JvmStatic
    fun dispose(disposable: Disposable) {
        val own = synchronized(this) {
            if (!disposed.add(disposable)) return
            children.remove(disposable).orEmpty()
        }
        own.asReversed().forEach(::dispose)
        disposable.dispose()
    }
}
