/*
 * Reads a cell as Double, with a null cell giving 0.0.
 */
@file:JvmName("ColumnKt")

package com.intellij.charts.dataframe.columns

fun <T> Column<T>.getDoubleOrZero(index: Int): Double {
    return if (this[index] == null) 0.0 else this.getDouble(index)!!
}
