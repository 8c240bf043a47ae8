/*
 * Base chip panel for token fields, painting its own rounded grey background instead of the
 * panel's.
 */
package com.intellij.charts.settings.ui

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.JPanel

/**
 * One element of a token field, drawn as a rounded chip.
 */
open class TokenFieldElement : JPanel(BorderLayout()) {
    init {
        isOpaque = false
    }

    override fun paintComponent(g: Graphics) {
        // Painting uses a copy of Graphics that is disposed afterwards, so the hint and colour do
        // not leak to children. The corner arc is half the chip's height.
        val g2d = g.create() as Graphics2D
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g2d.color = Color(0xE4E6EB)
        g2d.fillRoundRect(0, 0, width - 1, height - 1, height / 2, height / 2)
        g2d.dispose()
    }
}
