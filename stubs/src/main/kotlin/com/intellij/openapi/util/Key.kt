// Stand-in for the host IDE's typed user-data key.
package com.intellij.openapi.util

class Key<T>(private val name: String) {
    override fun toString(): String = name
}
