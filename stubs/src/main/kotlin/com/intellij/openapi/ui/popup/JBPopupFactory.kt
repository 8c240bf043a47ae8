// Stand-in for the host IDE's popup factory: an HTML balloon shown as a popup over a component,
// hidden on a click outside it.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.ui.MessageType
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPopupMenu
import javax.swing.event.HyperlinkListener

class JBPopupFactory private constructor() {
    fun createHtmlTextBalloonBuilder(html: String, messageType: MessageType, listener: HyperlinkListener?) = BalloonBuilder(html, messageType)

    class BalloonBuilder(private val html: String, private val messageType: MessageType) {
        fun setShowCallout(show: Boolean) = this
        fun setHideOnAction(hide: Boolean) = this
        fun setHideOnClickOutside(hide: Boolean) = this
        fun createBalloon() = Balloon(html, messageType)
    }

    class Balloon(private val html: String, private val messageType: MessageType) {
        fun showInCenterOf(component: JComponent) {
            val popup = JPopupMenu().apply {
                background = messageType.popupBackground
                add(JLabel(html).apply { border = javax.swing.BorderFactory.createEmptyBorder(6, 8, 6, 8) })
            }
            val size = popup.preferredSize
            popup.show(component, (component.width - size.width) / 2, (component.height - size.height) / 2)
        }
    }

    companion object {
        private val instance = JBPopupFactory()

        @JvmStatic
        fun getInstance(): JBPopupFactory = instance
    }
}
