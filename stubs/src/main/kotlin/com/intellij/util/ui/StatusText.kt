// Stand-in for the host IDE's StatusText: a line of text and a secondary line (a link when it has a
// listener) painted centred on their owner; a click on the secondary line runs its listener.
package com.intellij.util.ui

import com.intellij.ui.SimpleTextAttributes
import java.awt.Graphics
import java.awt.Rectangle
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.UIManager

class StatusText(private val owner: JComponent) {
    private var text = ""
    private var attributes = DEFAULT_ATTRIBUTES
    private var secondaryText = ""
    private var secondaryAttributes = DEFAULT_ATTRIBUTES
    private var secondaryListener: ActionListener? = null
    private val secondaryBounds = Rectangle()

    init {
        owner.addMouseListener(object : MouseAdapter() {
            override fun mouseReleased(e: MouseEvent) {
                if (secondaryBounds.contains(e.point)) secondaryListener?.actionPerformed(ActionEvent(owner, ActionEvent.ACTION_PERFORMED, secondaryText))
            }
        })
    }

    fun appendText(text: String, attributes: SimpleTextAttributes): StatusText = apply {
        this.text += text
        // Here the latest attributes recolour all the text appended so far; the IDE's StatusText
        // keeps each fragment's own attributes.
        this.attributes = attributes
    }

    fun appendSecondaryText(text: String, attributes: SimpleTextAttributes, listener: ActionListener?): StatusText = apply {
        secondaryText += text
        secondaryAttributes = attributes
        secondaryListener = listener
    }

    fun paint(g: Graphics) {
        g.font = UIManager.getFont("Label.font")
        val metrics = g.fontMetrics
        val lineHeight = metrics.height
        val top = (owner.height - 2 * lineHeight) / 2
        g.color = attributes.fgColor
        g.drawString(text, (owner.width - metrics.stringWidth(text)) / 2, top + metrics.ascent)
        val width = metrics.stringWidth(secondaryText)
        secondaryBounds.setBounds((owner.width - width) / 2, top + lineHeight, width, lineHeight)
        g.color = secondaryAttributes.fgColor
        g.drawString(secondaryText, secondaryBounds.x, secondaryBounds.y + metrics.ascent)
    }

    companion object {
        @JvmField
        val DEFAULT_ATTRIBUTES: SimpleTextAttributes = SimpleTextAttributes.REGULAR_ATTRIBUTES
    }
}
