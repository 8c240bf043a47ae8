// Stand-in for the host's UI DSL (com.intellij.ui.dsl.builder): panels of rows laid out with Swing.
package com.intellij.ui.dsl.builder

import java.awt.FlowLayout
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

fun panel(init: Panel.() -> Unit): JPanel = Panel().apply(init).component

class Panel {
  val component = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }

  fun row(label: String? = null, init: Row.() -> Unit): Row =
    Row().also { row -> label?.let { row.component.add(JLabel(it)) }; row.init(); component.add(row.component) }
}

class Row {
  val component = JPanel(FlowLayout(FlowLayout.LEFT))

  fun <T : JComponent> cell(component: T): T = component.also { this.component.add(it) }

  fun button(text: String, action: () -> Unit): JButton = cell(JButton(text)).apply { addActionListener { action() } }

  fun panel(init: Panel.() -> Unit): Panel = Panel().apply(init).also { component.add(it.component) }
}
