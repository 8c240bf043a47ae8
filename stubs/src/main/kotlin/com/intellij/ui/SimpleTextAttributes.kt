// Stand-in for the host IDE's SimpleTextAttributes: the colour text is drawn in (plain or link).
package com.intellij.ui

import java.awt.Color

/**
 * The colours are fixed here; in the IDE the regular attributes carry no colour of their own and
 * the link colour follows the theme.
 */
class SimpleTextAttributes(val fgColor: Color) {
    companion object {
        @JvmField
        val REGULAR_ATTRIBUTES = SimpleTextAttributes(Color(0x1F1F1F))

        @JvmField
        val LINK_ATTRIBUTES = SimpleTextAttributes(Color(0x2F5FC4))
    }
}
