// Stand-in for the host's UI DSL (com.intellij.ui.dsl.builder): panels of rows laid out with Swing
// (GridBagLayout): a row's cells side by side, a resizable column taking the spare width, a
// resizable row the spare height, cells of a width group as wide as the widest of them.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.components.ActionLink
import java.awt.Dimension
import java.awt.Font
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import java.awt.event.ActionEvent
import javax.swing.Box
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JSeparator

fun panel(init: Panel.() -> Unit): JPanel = Panel().apply(init).finish().component

class Panel {
  val component = JPanel(GridBagLayout()).apply { isOpaque = false }
  private val rows = mutableListOf<Pair<JComponent, GridBagConstraints>>()
  internal val widthGroups = mutableMapOf<String, MutableList<JComponent>>()

  fun row(label: String? = null, init: Row.() -> Unit): Row =
    Row(this).also { row -> label?.let { row.label(it) }; row.init(); add(row.component, row.constraints) }

  fun separator() = add(JSeparator(), GridBagConstraints().apply { insets = Insets(4, 0, 4, 0) })

  /** A titled group of rows. */
  fun groupRowsRange(title: String, init: Panel.() -> Unit) {
    row { label(title).component.font = component.font.deriveFont(Font.BOLD) }
    // The group's rows are not indented under the title here, unlike the IDE's DSL, which indents
    // them by default.
    init()
  }

  private fun add(component: JComponent, constraints: GridBagConstraints) {
    constraints.gridx = 0
    constraints.gridy = rows.size
    constraints.weightx = 1.0
    if (constraints.fill == GridBagConstraints.NONE) constraints.fill = GridBagConstraints.HORIZONTAL
    constraints.anchor = GridBagConstraints.NORTHWEST
    rows += component to constraints
    this.component.add(component, constraints)
  }

  internal fun finish(): Panel = apply {
    for (members in widthGroups.values) {
      // The widths are fixed once here, from the preferred sizes at finish, so later text changes
      // do not resize the group; the IDE's DSL keeps the group equal during layout.
      val width = members.maxOf { it.preferredSize.width }
      members.forEach { it.preferredSize = Dimension(width, it.preferredSize.height) }
    }
    // Without a resizable row, the rows keep to the top.
    if (rows.none { it.second.weighty > 0 }) {
      component.add(Box.createVerticalGlue(), GridBagConstraints().apply { gridy = rows.size; weighty = 1.0 })
    }
  }
}

class Row internal constructor(private val parent: Panel) {
  val component = JPanel(GridBagLayout()).apply { isOpaque = false }
  internal val constraints = GridBagConstraints()
  private val cells = mutableListOf<Cell<*>>()

  fun <T : JComponent> cell(component: T): Cell<T> {
    val constraints = GridBagConstraints().apply {
      gridx = cells.size
      anchor = GridBagConstraints.WEST
      insets = Insets(2, 0, 2, 6)
    }
    this.component.add(component, constraints)
    return Cell(component, this.component, constraints, parent).also { cells += it }
  }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  /**
   * This is a plain HTML JLabel here; the IDE's DSL makes an editor pane whose text wraps at a
   * maximum line length and can follow links.
   */
  fun text(text: String): Cell<JLabel> = cell(JLabel("<html>$text</html>"))

  fun comment(text: String): Cell<JLabel> = cell(JLabel("<html>$text</html>")).apply {
    component.foreground = java.awt.Color(0x6C707E)
    component.font = component.font.deriveFont(component.font.size2D - 1)
  }

  fun link(text: String, action: (ActionEvent) -> Unit): Cell<ActionLink> = cell(ActionLink(text, action))

  fun checkBox(text: String): Cell<JCheckBox> = cell(JCheckBox(text))

  fun <T> comboBox(items: Collection<T>): Cell<ComboBox<T>> {
    @Suppress("UNCHECKED_CAST")
    return cell(ComboBox((items as Collection<Any?>).toTypedArray() as Array<T>))
  }

  fun button(text: String, action: () -> Unit): JButton = cell(JButton(text)).component.apply { addActionListener { action() } }

  fun panel(init: Panel.() -> Unit): Panel = Panel().apply(init).finish().also { cell(it.component) }

  fun bottomGap(gap: BottomGap): Row = apply { constraints.insets = Insets(0, 0, gap.pixels, 0) }

  fun resizableRow(): Row = apply {
    constraints.weighty = 1.0
    constraints.fill = GridBagConstraints.BOTH
  }
}

class Cell<out T : JComponent> internal constructor(
  val component: T,
  private val row: JPanel,
  private val constraints: GridBagConstraints,
  private val panel: Panel,
) {
  init {
    updateFiller()
  }

  fun align(align: Align): Cell<T> = apply {
    val x = (align as? AlignX) ?: (align as? AlignBoth)?.x
    val y = (align as? AlignY) ?: (align as? AlignBoth)?.y
    when (x) {
      AlignX.FILL -> constraints.fill = if (constraints.fill == GridBagConstraints.VERTICAL) GridBagConstraints.BOTH else GridBagConstraints.HORIZONTAL
      AlignX.CENTER -> constraints.anchor = GridBagConstraints.CENTER
      AlignX.RIGHT -> constraints.anchor = GridBagConstraints.EAST
      else -> {}
    }
    when (y) {
      AlignY.TOP -> constraints.anchor = GridBagConstraints.NORTHWEST
      AlignY.FILL -> constraints.fill = if (constraints.fill == GridBagConstraints.HORIZONTAL) GridBagConstraints.BOTH else GridBagConstraints.VERTICAL
      else -> {}
    }
    if (x == AlignX.CENTER || x == AlignX.FILL) constraints.weightx = maxOf(constraints.weightx, 1.0)
    update()
  }

  fun resizableColumn(): Cell<T> = apply {
    constraints.weightx = 1.0
    update()
  }

  fun widthGroup(name: String): Cell<T> = apply { panel.widthGroups.getOrPut(name) { mutableListOf() } += component }

  private fun update() {
    (row.layout as GridBagLayout).setConstraints(component, constraints)
    updateFiller()
  }

  /** A row without a resizable column gets a trailing filler that keeps its cells to the left. */
  private fun updateFiller() {
    val layout = row.layout as GridBagLayout
    row.components.filter { it.name == FILLER }.forEach(row::remove)
    val cells = row.components.toList()
    if (cells.none { layout.getConstraints(it).weightx > 0 }) {
      row.add(Box.createHorizontalGlue().apply { name = FILLER }, GridBagConstraints().apply { gridx = cells.size; weightx = 1.0 })
    }
  }

  private companion object {
    const val FILLER = "filler"
  }
}

fun <T : JCheckBox> Cell<T>.bindSelected(property: MutableProperty<Boolean>): Cell<T> = apply {
  component.isSelected = property.get()
  // Each toggle writes the property at once here; the IDE's DSL writes it only when the panel's
  // apply runs.
  component.addItemListener { property.set(component.isSelected) }
}

/** A value read and written through get and set. */
interface MutableProperty<T> {
  fun get(): T
  fun set(value: T)
}

sealed interface Align {
  companion object {
    val CENTER: Align = AlignBoth(AlignX.CENTER, AlignY.CENTER)
    val FILL: Align = AlignBoth(AlignX.FILL, AlignY.FILL)
  }
}

sealed interface AlignX : Align {
  object LEFT : AlignX
  object CENTER : AlignX
  object RIGHT : AlignX
  object FILL : AlignX
}

sealed interface AlignY : Align {
  object TOP : AlignY
  object CENTER : AlignY
  object BOTTOM : AlignY
  object FILL : AlignY
}

private class AlignBoth(val x: AlignX, val y: AlignY) : Align

enum class BottomGap(val pixels: Int) { NONE(0), SMALL(6), MEDIUM(12) }
