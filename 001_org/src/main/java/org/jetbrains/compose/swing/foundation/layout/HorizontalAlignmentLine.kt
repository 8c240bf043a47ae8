package org.jetbrains.compose.swing.foundation.layout

/**
 * A horizontal [AlignmentLine].
 */
public class HorizontalAlignmentLine(
    merger: (Int, Int) -> Int
) : AlignmentLine(merger = merger)
