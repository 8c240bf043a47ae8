/*
 * Builds the Long that TextRange decodes; masking end keeps a negative end from overwriting
 * start's bits.
 */
@file:JvmName("TextRangeKt")

package org.jetbrains.compose.swing.text

private const val LOW_MASK = 0xFFFFFFFF

internal fun packRange(start: Int, end: Int): Long {
    return (start.toLong() shl 32) or (end.toLong() and 0xFFFFFFFF)
}
