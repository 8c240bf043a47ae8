package org.jetbrains.compose.swing.window

import java.awt.BorderLayout
import javax.swing.JPanel

/** Transparent panel with a border layout, used as a glass pane */
internal class WindowGlassPane : JPanel(BorderLayout()) {
    init {
        // Not opaque, so content beneath the glass pane stays visible where this panel draws
        // nothing.
        isOpaque = false
    }
}
