// Stand-in for the host IDE's ActionLink: a borderless button drawn as a link.
package com.intellij.ui.components

import com.intellij.ui.SimpleTextAttributes
import java.awt.Cursor
import java.awt.event.ActionEvent
import javax.swing.JButton

class ActionLink(text: String, perform: (ActionEvent) -> Unit = {}) : JButton(text) {
    init {
        isBorderPainted = false
        isContentAreaFilled = false
        isFocusPainted = false
        foreground = SimpleTextAttributes.LINK_ATTRIBUTES.fgColor
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        addActionListener(perform)
    }
}
