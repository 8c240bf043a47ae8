// Stand-in for the host IDE's ColorPanel: a colour swatch; a click opens a colour chooser and a
// chosen colour is reported to the action listeners with the command "colorPanelChanged".
package com.intellij.ui

import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JColorChooser
import javax.swing.JComponent

class ColorPanel : JComponent() {
    var selectedColor: Color? = null
        set(value) { field = value; repaint() }

    init {
        preferredSize = Dimension(28, 18)
        addMouseListener(object : MouseAdapter() {
            override fun mouseReleased(e: MouseEvent) {
                val color = JColorChooser.showDialog(this@ColorPanel, "Choose Color", selectedColor) ?: return
                selectedColor = color
                val event = ActionEvent(this@ColorPanel, ActionEvent.ACTION_PERFORMED, "colorPanelChanged")
                listenerList.getListeners(ActionListener::class.java).forEach { it.actionPerformed(event) }
            }
        })
    }

    fun addActionListener(listener: ActionListener) = listenerList.add(ActionListener::class.java, listener)

    override fun paintComponent(g: Graphics) {
        g.color = selectedColor ?: background
        g.fillRect(2, 2, width - 4, height - 4)
        g.color = Color.GRAY
        g.drawRect(2, 2, width - 5, height - 5)
    }
}
