/*
 * Creates a horizontal JSplitPane that has no left or right component yet.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JSplitPane

object SplitPaneFactory : () -> JSplitPane by { JSplitPane(JSplitPane.HORIZONTAL_SPLIT, null, null) }
