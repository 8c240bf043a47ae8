/*
 * Supplies presentableName through the constructor for subclasses of Type.
 */
package com.intellij.charts.dataframe.columns

abstract class NamedType<T>(override val presentableName: String) : Type<T>()
