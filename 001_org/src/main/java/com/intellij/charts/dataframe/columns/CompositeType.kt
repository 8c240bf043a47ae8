/*
 * Singleton type named composite whose columns are CompositeColumn instances.
 */
package com.intellij.charts.dataframe.columns

object CompositeType : NamedType<List<Any?>>("composite") {
    override fun createColumn(name: String, data: List<List<Any?>?>): Column<List<Any?>> {
        return CompositeColumn(name, data)
    }
}
