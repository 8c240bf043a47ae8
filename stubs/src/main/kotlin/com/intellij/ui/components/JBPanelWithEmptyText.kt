// Stand-in for the host IDE's JBPanelWithEmptyText: a panel that shows its status text while it
// has no children.
package com.intellij.ui.components

import com.intellij.util.ui.StatusText
import java.awt.Graphics
import javax.swing.JPanel

open class JBPanelWithEmptyText : JPanel() {
    val emptyText: StatusText = StatusText(this)

    override fun paintComponent(g: Graphics) {
        super.paintComponent(g)
        if (componentCount == 0) emptyText.paint(g)
    }
}
