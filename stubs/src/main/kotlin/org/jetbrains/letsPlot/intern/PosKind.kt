// Stand-in for the plotting library's position kinds.
package org.jetbrains.letsPlot.intern

/**
 * Only two kinds here; the library also has identity, fill, jitter and nudge, among others.
 */
enum class PosKind { STACK, DODGE }
