/*
 * Splits text into rows using precomputed field end offsets rather than scanning for delimiters.
 * Each offset is the exclusive end of a field, and a negative value marks a row's last field. One
 * cursor, kept across calls to next, moves through data row by row.
 */
package com.intellij.charts.dataframe.analyzing

import com.intellij.openapi.util.Key
import java.util.LinkedList
import kotlin.math.abs

class CsvOffsetParser(private val data: String, offsetMap: List<Int>) : Iterator<Array<String>> {
  private val offsetIterator = offsetMap.iterator()
  private var offset = 0

  override fun hasNext(): Boolean = offset < data.length - 1 && offsetIterator.hasNext()

  override fun next(): Array<String> {
    // a negative offset marks the last field of a row
    val offsetQueue = LinkedList<Int>().apply {
      for (n in offsetIterator) {
        add(abs(n))
        if (n < 0) break
      }
    }

    var i = 0
    val strings = Array(offsetQueue.size) { "" }
    val curValue = StringBuilder()
    while (offsetQueue.isNotEmpty()) {
      val nextOffset = offsetQueue.remove()
      while (offset < nextOffset) curValue.append(data[offset++])
      strings[i++] = curValue.toString()
      curValue.clear()
      // Steps over the single separator after each field; for "a,b\nc" with offsets 1, -3, next
      // returns a and b and leaves the cursor at 4.
      offset++
    }
    return strings
  }

  companion object {
    val OFFSETS_MAP_SOURCE = Key<List<Int>>("OFFSETS_MAP_FROM_BINARY_SOURCE")
  }
}
