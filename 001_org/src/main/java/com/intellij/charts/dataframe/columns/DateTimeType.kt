/*
 * Singleton StringBasedType named DateTime, adding no behaviour of its own.
 */
package com.intellij.charts.dataframe.columns

object DateTimeType : StringBasedType("DateTime") {
}
