// Stand-in for the host IDE's DataManager: the data context of a component is what the
// UiDataProviders from that component up through its parents offer, the innermost first.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import java.awt.Component

class DataManager private constructor() {
    /**
     * Only UiDataProvider components are asked here; the platform's DataManager also asks
     * DataProvider ones and applies its data rules.
     */
    fun getDataContext(component: Component?): DataContext = object : DataContext {
        override fun <T> getData(key: DataKey<T>): T? {
            var current = component
            while (current != null) {
                if (current is UiDataProvider) {
                    var found: Any? = null
                    current.uiDataSnapshot(object : DataSink {
                        override fun <V : Any> set(key: DataKey<V>, data: V?) {
                            if (key === wanted && found == null) found = data
                        }
                        val wanted = key
                    })
                    @Suppress("UNCHECKED_CAST")
                    if (found != null) return found as T
                }
                current = current.parent
            }
            return null
        }
    }

    companion object {
        private val instance = DataManager()

        @JvmStatic
        fun getInstance(): DataManager = instance
    }
}
