/*
 * Supplies file content part by part to an analyzer's reading loop.
 */
package com.intellij.charts.dataframe.analyzing

interface FileContentProvider {

  suspend fun hasNextPart(): Boolean

  suspend fun getNextPart(): String

  suspend fun getCurrentPart(): String?
}
