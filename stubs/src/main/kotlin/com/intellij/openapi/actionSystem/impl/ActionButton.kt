// Stand-in for the host IDE's ActionButton: shows an action's icon (or its text when it has none),
// updates it against the data context and performs it on click; a popup group opens its children
// as a menu.
package com.intellij.openapi.actionSystem.impl

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.Graphics
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JMenuItem
import javax.swing.JPopupMenu

class ActionButton(
    val action: AnAction,
    presentation: Presentation?,
    private val place: String,
    private val minimumButtonSize: Dimension,
) : JComponent() {
    val presentation: Presentation = presentation ?: action.templatePresentation.copy()
    /** The component whose data context the action sees (a toolbar's target component). */
    var dataComponent: Component? = null
    private var hovered = false

    init {
        addMouseListener(object : MouseAdapter() {
            override fun mouseEntered(e: MouseEvent) { hovered = true; repaint() }
            override fun mouseExited(e: MouseEvent) { hovered = false; repaint() }
            override fun mouseReleased(e: MouseEvent) {
                if (contains(e.point) && isEnabled) click()
            }
        })
        update()
    }

    private fun event() = AnActionEvent(DataManager.getInstance().getDataContext(dataComponent ?: this), presentation, place)

    fun update() {
        // An exception from update is swallowed here, leaving the presentation as it was; the host
        // IDE logs such exceptions.
        runCatching { action.update(event()) }
        isVisible = presentation.isVisible
        isEnabled = presentation.isEnabled
        toolTipText = presentation.text
        repaint()
    }

    fun click() {
        if (action is DefaultActionGroup && action.isPopup) {
            // This is a plain Swing menu: its items show without updating the children, so hidden
            // or disabled children appear, and a child group gets no submenu; the host IDE updates
            // the children and nests groups.
            val menu = JPopupMenu()
            for (child in action.getChildren(null)) {
                menu.add(JMenuItem(child.templatePresentation.text, child.templatePresentation.icon)).addActionListener {
                    child.actionPerformed(AnActionEvent(event().dataContext, child.templatePresentation.copy(), place))
                }
            }
            menu.show(this, 0, height)
        }
        else action.actionPerformed(event())
        update()
    }

    override fun getPreferredSize(): Dimension {
        val icon = presentation.icon
        val width = icon?.iconWidth?.plus(6) ?: (getFontMetrics(font ?: javax.swing.UIManager.getFont("Label.font")).stringWidth(presentation.text.orEmpty()) + 16)
        return Dimension(maxOf(minimumButtonSize.width, width), maxOf(minimumButtonSize.height, (icon?.iconHeight ?: 16) + 6))
    }

    override fun paintComponent(g: Graphics) {
        if (presentation.isSelected || hovered) {
            g.color = if (presentation.isSelected) Color(0xC9D7F0) else Color(0xE4E6EB)
            g.fillRoundRect(0, 0, width - 1, height - 1, 6, 6)
        }
        val icon = (if (hovered) presentation.hoveredIcon else null) ?: presentation.icon
        if (icon != null) {
            icon.paintIcon(this, g, (width - icon.iconWidth) / 2, (height - icon.iconHeight) / 2)
        }
        else {
            g.font = javax.swing.UIManager.getFont("Label.font")
            g.color = if (isEnabled) Color(0x1F1F1F) else Color(0x8C8C8C)
            val metrics = g.fontMetrics
            g.drawString(presentation.text.orEmpty(), (width - metrics.stringWidth(presentation.text.orEmpty())) / 2, (height + metrics.ascent - metrics.descent) / 2)
        }
    }
}
