/*
 * Drives the selection components end to end in a real window. Each test composes a component into
 * a scroll pane, finds the Swing widget it produced through the frame's content pane, then changes
 * it both from Swing (mouse events, model calls) and from the caller's state objects. Before
 * asserting, each test waits with awaitApplied or awaitUntil, because recomposition and painting
 * happen after the change. Renderer output is checked by reading screen pixels, so cells are
 * painted opaque in one colour when selected and another when not.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.awt.Color
import java.awt.Container
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import javax.swing.JList
import javax.swing.JRadioButton
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.JTextField
import javax.swing.JTree
import javax.swing.RowSorter
import javax.swing.SortOrder
import javax.swing.ListSelectionModel
import javax.swing.event.ListSelectionListener
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.layout.ScrollPane
import org.jetbrains.compose.swing.components.selection.ListState
import org.jetbrains.compose.swing.components.selection.RadioGroup
import org.jetbrains.compose.swing.components.selection.SwingList
import org.jetbrains.compose.swing.components.selection.Table
import org.jetbrains.compose.swing.components.selection.TableState
import org.jetbrains.compose.swing.components.selection.Tree
import org.jetbrains.compose.swing.components.selection.TreeState
import org.jetbrains.compose.swing.components.selection.column
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.appearance.background
import org.jetbrains.compose.swing.modifier.appearance.emptyBorder
import org.jetbrains.compose.swing.modifier.appearance.opaque

/**
 * Tree data whose children come from kids; the tree addresses a node by its list of child indices
 * from the root, so the root is the empty list and a1 is [0, 0].
 */
private data class Node(val name: String, val kids: List<Node> = emptyList())

private data class Fruit(val name: String, val count: Int)

/**
 * A background only shows on an opaque component, so both are set; otherwise the pixel checks
 * would see the list's or table's own background instead of the renderer's colour.
 */
private fun colored(color: Color) = SwingModifier.opaque(true).background(color)

class SelectionTest {
    @Test
    fun `a list shows its items through the renderer, and its selection goes both ways`() {
        val state = ListState()
        // Counts calls to the list selection listener, so the test can tell user selections from
        // selections set through state.
        var reported = 0
        inWindow({
            ScrollPane {
                // Forty items and five visible rows leave item 30 off screen at first, so
                // revealIndex has scrolling to do.
                SwingList(
                    (1..40).map { "item $it" }, SwingModifier.viewport(), state,
                    selectionMode = ListSelectionModel.SINGLE_SELECTION, visibleRowCount = 5,
                    listSelectionListener = ListSelectionListener { reported++ },
                ) { item -> Label(item, colored(if (isSelected) Color.GREEN else Color.YELLOW)) }
            }
        }) { frame ->
            val pane = frame.contentPane.getComponent(0) as JScrollPane
            val list = pane.viewport.view as JList<*>
            // Row 0 is unselected, so its corner must show yellow once painted; polling covers the
            // delay before the first paint.
            awaitUntil { list.isShowing && shownColor(list, 3, 3) == Color.YELLOW }
            assertEquals(Color.YELLOW, shownColor(list, 3, 3))
            val row = list.getCellBounds(1, 1)
            // A press and release inside row 1, dispatched straight to the list rather than
            // through the real pointer, count as a click on that row.
            list.dispatchEvent(MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, row.x + 3, row.y + 3, 1, false, MouseEvent.BUTTON1))
            list.dispatchEvent(MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, row.x + 3, row.y + 3, 1, false, MouseEvent.BUTTON1))
            awaitApplied()
            assertEquals(setOf(1), state.selectedIndices)
            // A selection made by the user reaches the listener at least once and is mirrored in
            // state.
            assertTrue(reported > 0)
            awaitUntil { shownColor(list, row.x + 3, row.y + 3) == Color.GREEN }
            assertEquals(Color.GREEN, shownColor(list, row.x + 3, row.y + 3))

            // Snapshot of the listener count, so the next step can show that a selection set
            // through state does not call the listener.
            val heard = reported
            state.selectedIndices = setOf(3)
            awaitApplied()
            assertEquals(listOf(3), list.selectedIndices.toList())
            assertEquals(heard, reported, "the caller's own selection is not reported back")

            // revealIndex reports success, and row 30 then lies between the first and last visible
            // rows.
            assertTrue(state.revealIndex(30))
            assertTrue(30 in list.firstVisibleIndex..list.lastVisibleIndex)
            assertEquals(40, state.itemCount)
        }
    }

    @Test
    fun `a table shows its declared columns, and edits, sorting and selection reach the caller`() {
        // Snapshot state, so the edit callback replacing the list recomposes the table with the
        // new name.
        var fruits by mutableStateOf(listOf(Fruit("pear", 3), Fruit("apple", 5), Fruit("fig", 1)))
        val state = TableState()
        inWindow({
            ScrollPane {
                Table(fruits, SwingModifier.viewport(), state) {
                    // The callback gets the edited row's item and the new value; items are matched
                    // by data class equality, so every equal fruit is renamed.
                    column("Name", isEditable = true, minWidth = 80, maxWidth = 200, onCellEdit = { fruit, _, name: String ->
                        fruits = fruits.map { if (it == fruit) it.copy(name = name) else it }
                    }) { name }
                    // The count column draws each cell with a composed Label, orange when
                    // unselected and green when selected.
                    column("Count", cellContent = { fruit -> Label("${fruit.count}", colored(if (isSelected) Color.GREEN else Color.ORANGE)) }) { count }
                }
            }
        }) { frame ->
            val table = (frame.contentPane.getComponent(0) as JScrollPane).viewport.view as JTable
            awaitUntil { table.isShowing && table.rowCount == 3 }
            assertEquals(listOf("Name", "Count"), (0 until table.columnCount).map(table::getColumnName))
            assertEquals(listOf("pear", "apple", "fig"), (0 until 3).map { table.getValueAt(it, 0) })
            assertEquals(80 to 200, table.columnModel.getColumn(0).let { it.minWidth to it.maxWidth })
            // The right end of a count cell, clear of its text.
            fun countColor(row: Int) = table.getCellRect(row, 1, false).let { shownColor(table, it.x + it.width - 3, it.y + it.height / 2) }
            awaitUntil { countColor(0) == Color.ORANGE }
            assertEquals(Color.ORANGE, countColor(0))

            // The editor's new text is committed by stopCellEditing, passes through onCellEdit
            // into fruits, and the table then shows it from the recomposed list.
            table.editCellAt(0, 0)
            (table.editorComponent as JTextField).text = "plum"
            table.cellEditor.stopCellEditing()
            awaitApplied()
            assertEquals("plum", fruits[0].name)
            assertEquals("plum", table.getValueAt(0, 0))

            // One toggle on column 0 sorts by name in ascending order, so the view order plum,
            // apple, fig becomes apple, fig, plum, and state.sortKeys mirrors the sorter.
            table.rowSorter.toggleSortOrder(0)
            awaitApplied()
            assertEquals(listOf(RowSorter.SortKey(0, SortOrder.ASCENDING)), state.sortKeys)
            assertEquals(listOf("apple", "fig", "plum"), (0 until 3).map { table.getValueAt(it, 0) })

            // After sorting, view row 1 is fig, which is at model index 2, yet state reports 1, so
            // selectedRowIndices is in view order; setting 2 below selects view row 2 the same
            // way.
            table.setRowSelectionInterval(1, 1)
            awaitApplied()
            assertEquals(setOf(1), state.selectedRowIndices)
            awaitUntil { countColor(1) == Color.GREEN }
            assertEquals(Color.GREEN, countColor(1))
            state.selectedRowIndices = setOf(2)
            awaitApplied()
            assertEquals(listOf(2), table.selectedRows.toList())
        }
    }

    @Test
    fun `a tree shows its nodes through the renderer, and expansion, selection and edits go both ways`() {
        var root by mutableStateOf(Node("root", listOf(Node("a", listOf(Node("a1"))), Node("b"))))
        // The root path starts expanded, so root, a and b are the three visible rows.
        val state = TreeState(initialExpandedPaths = setOf(emptyList()))
        inWindow({
            ScrollPane {
                Tree(
                    root, { it.kids }, SwingModifier.viewport(), state, text = { it.name },
                    onNodeEdit = { _, path, name -> root = root.copy(kids = root.kids.mapIndexed { i, kid -> if (listOf(i) == path) kid.copy(name = "$name") else kid }) },
                ) { node -> Label(node.name, colored(if (isSelected) Color.GREEN else Color.PINK).emptyBorder(4)) }
            }
        }) { frame ->
            val tree = (frame.contentPane.getComponent(0) as JScrollPane).viewport.view as JTree
            // Reads a pixel two in from the row's corner, inside the label's four-pixel empty
            // border, where the opaque background is painted and no text is.
            fun rowColor(row: Int) = tree.getRowBounds(row).let { shownColor(tree, it.x + 2, it.y + 2) }
            awaitUntil { tree.isShowing && rowColor(1) == Color.PINK }
            assertEquals(3, tree.rowCount)
            assertEquals(Color.PINK, rowColor(1))

            // Expanding row 1 (a) adds path [0] and shows a1 as row 2, whose path is [0, 0].
            tree.expandRow(1)
            awaitApplied()
            assertEquals(setOf(emptyList(), listOf(0)), state.expandedPaths)
            tree.setSelectionRow(2)
            awaitApplied()
            assertEquals(setOf(listOf(0, 0)), state.selectedPaths)
            awaitUntil { rowColor(2) == Color.GREEN }
            assertEquals(Color.GREEN, rowColor(2))

            // Selecting b and collapsing a through state brings the rows back to root, a, b, so b
            // is row 2 again.
            state.selectedPaths = setOf(listOf(1))
            state.expandedPaths = setOf(emptyList())
            awaitApplied()
            assertEquals(3, tree.rowCount)
            assertEquals(2, tree.selectionRows!!.single())

            tree.startEditingAtPath(tree.getPathForRow(2))
            // Walks the tree's descendants one level at a time, each level holding the children of
            // the previous level's containers; the sequence stops at the first empty level, and
            // the single text field found is the editor.
            val field = generateSequence(listOf<java.awt.Component>(tree)) { it.flatMap { c -> (c as? Container)?.components?.toList().orEmpty() }.ifEmpty { null } }
                .flatten().filterIsInstance<JTextField>().single()
            assertEquals("b", field.text)
            field.text = "bee"
            // Stopping the edit commits the text through onNodeEdit; the recomposed tree's path
            // component then prints as the new name.
            tree.stopEditing()
            awaitApplied()
            assertEquals("bee", root.kids[1].name)
            assertEquals("bee", tree.getPathForRow(2).lastPathComponent.toString())
        }
    }

    @Test
    fun `a click on a radio group's option reports its index`() {
        var selected by mutableIntStateOf(0)
        inWindow({
            // The group shows the caller's index and reports clicks through the setter; state
            // alone decides which button is selected.
            RadioGroup(selected, { selected = it }) {
                option("Small")
                option("Large")
            }
        }) { frame ->
            awaitApplied()
            // The buttons are the group container's children in the order of the option calls.
            val (small, large) = (frame.contentPane.getComponent(0) as Container).components.map { it as JRadioButton }
            assertEquals(listOf("Small", "Large"), listOf(small.text, large.text))
            assertTrue(small.isSelected)
            // doClick acts like a user click: index 1 is reported, stored, and fed back, leaving
            // only Large selected.
            large.doClick()
            awaitApplied()
            assertEquals(1, selected)
            assertEquals(listOf(false, true), listOf(small.isSelected, large.isSelected))
        }
    }
}
