// Stand-in for the host's diff API (com.intellij.diff.util.Side): the two sides of a two-way diff.
package com.intellij.diff.util

/**
 * The platform's Side also has methods such as other() and select(); here it has only its two
 * values.
 */
enum class Side { LEFT, RIGHT }
