// Stand-in for the host IDE's DataSink: where a UiDataProvider puts the values it offers.
package com.intellij.openapi.actionSystem

interface DataSink {
    operator fun <T : Any> set(key: DataKey<T>, data: T?)
}
