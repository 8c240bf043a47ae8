/*
 * Each call builds a new JSplitPane from the given factory and wraps it in a fresh
 * SwingNodeHolder.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JSplitPane
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SplitPaneHolderFactory(private val factory: () -> JSplitPane) :
    () -> SwingNodeHolder<out JSplitPane> by { SwingNodeHolder(factory.invoke()) }
