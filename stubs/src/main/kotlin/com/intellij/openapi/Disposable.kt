// Stand-in for the host IDE's Disposable (com.intellij.openapi.Disposable): something that releases what it holds.
package com.intellij.openapi

interface Disposable {
    fun dispose()
}
