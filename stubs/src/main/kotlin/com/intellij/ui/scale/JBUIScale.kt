// Stand-in for the host's UI scale: the stand-in's scale is 1.
package com.intellij.ui.scale

object JBUIScale {
    @JvmStatic
    fun scale(i: Int): Int = i
}
