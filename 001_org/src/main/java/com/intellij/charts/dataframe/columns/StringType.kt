/*
 * Plain text column type, reached by merging unlike types.
 */
package com.intellij.charts.dataframe.columns

internal object StringType : StringBasedType("String")
