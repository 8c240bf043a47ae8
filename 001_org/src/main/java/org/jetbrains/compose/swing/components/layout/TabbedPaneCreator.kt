/*
 * Creates a new JTabbedPane with default settings on each call.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JTabbedPane

internal object TabbedPaneCreator : Function0<JTabbedPane> {
    override fun invoke(): JTabbedPane = JTabbedPane()
}
