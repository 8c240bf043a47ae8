/*
 * Stores a start and end offset in one Long, with start in the high 32 bits and end in the low 32.
 */
package org.jetbrains.compose.swing.text

import kotlin.jvm.JvmInline

@JvmInline
public value class TextRange private constructor(private val packedValue: Long) {
    public constructor(start: Int, end: Int) : this(packRange(start, end))

    public val start: Int get() = (packedValue shr 32).toInt()
    public val end: Int get() = (packedValue and 0xFFFFFFFF).toInt()

    override fun toString(): String = "TextRange($start, $end)"
}
