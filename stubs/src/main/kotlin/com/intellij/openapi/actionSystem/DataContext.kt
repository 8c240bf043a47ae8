// Stand-in for the host IDE's DataContext: the values an action finds around the component it acts on.
package com.intellij.openapi.actionSystem

interface DataContext {
    fun <T> getData(key: DataKey<T>): T?
}
