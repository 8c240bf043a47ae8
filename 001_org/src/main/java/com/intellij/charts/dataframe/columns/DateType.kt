/*
 * Singleton StringBasedType named Date, adding no behaviour of its own.
 */
package com.intellij.charts.dataframe.columns

object DateType : StringBasedType("Date") {
}
