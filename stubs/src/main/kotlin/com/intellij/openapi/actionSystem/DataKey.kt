// Stand-in for the host IDE's DataKey: a typed name under which a data context holds a value.
package com.intellij.openapi.actionSystem

class DataKey<T> private constructor(val name: String) {
    fun getData(dataContext: DataContext): T? = dataContext.getData(this)

    override fun toString(): String = name

    companion object {
        /**
         * Each call makes a new key here; the host IDE shares one key per name.
         */
        @JvmStatic
        fun <T> create(name: String): DataKey<T> = DataKey(name)
    }
}
