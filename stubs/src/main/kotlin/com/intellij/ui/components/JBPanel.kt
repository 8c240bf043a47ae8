// Stand-in for the host's panel class: a plain JPanel.
package com.intellij.ui.components

import java.awt.LayoutManager
import javax.swing.JPanel

open class JBPanel<T : JBPanel<T>>(layout: LayoutManager?) : JPanel(layout)
