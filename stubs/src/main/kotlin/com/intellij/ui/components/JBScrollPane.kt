// Stand-in for the host IDE's JBScrollPane: a Swing scroll pane.
package com.intellij.ui.components

import java.awt.Component
import javax.swing.JScrollPane

open class JBScrollPane(view: Component?, vsbPolicy: Int = VERTICAL_SCROLLBAR_AS_NEEDED, hsbPolicy: Int = HORIZONTAL_SCROLLBAR_AS_NEEDED) :
    JScrollPane(view, vsbPolicy, hsbPolicy)
