// Stand-in for the host IDE's JBTabbedPane: a Swing tabbed pane.
package com.intellij.ui.components

import javax.swing.JTabbedPane

open class JBTabbedPane : JTabbedPane()
