// Stand-in for the host's closed range of comparable values.
package com.intellij.util

data class Range<T : Comparable<T>>(val from: T, val to: T)
