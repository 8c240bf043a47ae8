// Stand-in for the host IDE's UiDataProvider: a component that offers values to the data context.
package com.intellij.openapi.actionSystem

fun interface UiDataProvider {
    fun uiDataSnapshot(sink: DataSink)
}
