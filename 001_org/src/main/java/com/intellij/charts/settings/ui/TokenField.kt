/*
 * A white panel with a rounded line border whose wrap layout flows tokens onto further rows as
 * space runs out.
 */
package com.intellij.charts.settings.ui

import java.awt.Color
import java.awt.Dimension
import javax.swing.BorderFactory
import javax.swing.JPanel
import kotlin.math.max

/**
 * A box like a text field that holds token elements, wrapping them into rows; it is at least as
 * tall as its minimum size.
 */
open class TokenField : JPanel(WrapLayout(4, 4)) {
    init {
        background = Color.WHITE
        border = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color(0xC9CCD6), 1, true),
            BorderFactory.createEmptyBorder(2, 2, 2, 2),
        )
    }

    /**
     * Keeps the layout's width but never reports less than the minimum height, so an empty field
     * does not collapse.
     */
    override fun getPreferredSize(): Dimension = super.getPreferredSize().let { Dimension(it.width, max(it.height, minimumSize.height)) }

    companion object {
        const val DEFAULT_HEIGHT = 20
    }
}
