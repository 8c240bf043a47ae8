// Stand-in for the host IDE's SideBorder: the sides a border is drawn on.
package com.intellij.ui

object SideBorder {
    const val LEFT = 1
    const val TOP = 2
    const val RIGHT = 4
    const val BOTTOM = 8
}
