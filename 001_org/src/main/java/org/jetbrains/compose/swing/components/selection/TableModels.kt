/*
 * Backs the Table composable. ColumnsTableModel reads and edits cells through column declarations,
 * and RowSortChannel owns the table's TableRowSorter and tells the composition about user sorts.
 * ColumnLayoutChannel carries user-set widths and order across a rebuild of the columns. Each
 * channel wraps a block that replaces the model or the columns, recording what the user set before
 * and restoring it after. The writing flag marks sort keys the code applies itself, so only a sort
 * the user asks for reaches the listen callback.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import javax.swing.JTable
import javax.swing.RowFilter
import javax.swing.RowSorter
import javax.swing.event.ListSelectionListener
import javax.swing.event.RowSorterEvent
import javax.swing.table.AbstractTableModel
import javax.swing.table.TableModel
import javax.swing.table.TableRowSorter
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater

/** A column that [TableScope.column] declares: its header, how its cells read and edit a row, and its widths. */
class ColumnDeclaration<R>(
    val header: String,
    val columnClass: Class<*>,
    val isEditable: Boolean,
    val isCellEditable: ((R, Int) -> Boolean)?,
    val isSortable: Boolean,
    val comparator: Comparator<Any>?,
    val minWidth: Int,
    val maxWidth: Int,
    val onCellEdit: (R, Int, Any?) -> Unit,
    val cellContent: (@Composable TableCellScope.(R) -> Unit)?,
    val value: R.() -> Any?,
)

/** Receiver for declaring a table's columns with [column]. */
interface TableScope<R>

internal class TableScopeImpl<R> : TableScope<R> {
    val columns = mutableListOf<ColumnDeclaration<R>>()

    fun addColumn(
        header: String, columnClass: Class<*>, isEditable: Boolean, isCellEditable: ((R, Int) -> Boolean)?,
        isSortable: Boolean, comparator: Comparator<Any>?, minWidth: Int, maxWidth: Int,
        onCellEdit: (R, Int, Any?) -> Unit, cellContent: (@Composable TableCellScope.(R) -> Unit)?, value: R.() -> Any?,
    ) {
        columns += ColumnDeclaration(header, columnClass, isEditable, isCellEditable, isSortable, comparator, minWidth, maxWidth, onCellEdit, cellContent, value)
    }
}

/** A table model of declared rows, whose cells the declared columns read and edit. */
class ColumnsTableModel : AbstractTableModel() {
    private var rows: List<Any?> = emptyList()
    /**
     * Typed as Any? so one model serves any row type; refresh does the cast.
     */
    private var columns: List<ColumnDeclaration<Any?>> = emptyList()

    fun rowAt(index: Int): Any? = rows.getOrNull(index)

    /** Takes [rows] and [columns]; a table showing other columns gets its columns anew. */
    @Suppress("UNCHECKED_CAST")
    fun refresh(table: JTable, rows: List<*>, columns: List<*>) {
        // Columns match when they pair one to one by header and class, and their other settings
        // may differ. For example, renaming one header makes sameColumns false.
        val sameColumns = columns.size == this.columns.size &&
            columns.zip(this.columns).all { (new, old) -> (new as ColumnDeclaration<*>).header == old.header && new.columnClass == old.columnClass }
        this.rows = rows
        this.columns = columns as List<ColumnDeclaration<Any?>>
        // A data change keeps the table's column model, and with it the user's widths and order. A
        // structure change makes a table that auto-creates columns build them anew. The table's
        // own count is checked too, so a table with no columns yet gets them.
        if (sameColumns && table.columnCount == columns.size) fireTableDataChanged() else fireTableStructureChanged()
    }

    override fun getRowCount(): Int = rows.size
    override fun getColumnCount(): Int = columns.size
    override fun getColumnName(column: Int): String = columns[column].header
    override fun getColumnClass(column: Int): Class<*> = columns[column].columnClass
    override fun getValueAt(row: Int, column: Int): Any? = columns[column].value(rows[row])

    override fun isCellEditable(row: Int, column: Int): Boolean {
        val declared = columns[column]
        // With no per-cell check, every row of an editable column is editable; a check blocks a
        // cell only by returning false.
        return declared.isEditable && declared.isCellEditable?.invoke(rows[row], row) != false
    }

    /**
     * Nothing is stored here: onCellEdit gets the row, and the cell shows a new value only once
     * refresh brings new rows.
     */
    override fun setValueAt(value: Any?, row: Int, column: Int) = columns[column].onCellEdit(rows[row], row, value)
}

/** The row sorter of a table: sortable columns, their comparators, the sort keys and a row filter. */
class RowSortChannel {
    private var sorter: TableRowSorter<TableModel>? = null
    private var filter: RowFilter<in TableModel, in Int>? = null
    private var onUserSort: ((List<RowSorter.SortKey>) -> Unit)? = null
    /**
     * True while the code sets sort keys itself, so the sorter listener does not report them as
     * the user's.
     */
    private var writing = false

    fun sortKeys(): List<RowSorter.SortKey> = sorter?.sortKeys?.toList() ?: emptyList()

    fun applySortKeys(keys: List<RowSorter.SortKey>) {
        val current = sorter ?: return
        // Keys on columns the model no longer has are dropped. For example, a key on column 3 goes
        // when three columns remain. With no sorter nothing happens.
        write { current.sortKeys = keys.filter { it.column < current.model.columnCount } }
    }

    /** Tells [onSort] the sort keys of each sort the user asks for. */
    fun listen(onSort: (List<RowSorter.SortKey>) -> Unit) {
        onUserSort = onSort
    }

    /** Detaches the sorter from [table] before [model] replaces the table's model. */
    fun unbindFrom(table: JTable, model: TableModel) {
        // Only a table about to get another model loses its sorter, since that sorter was built
        // over the old model.
        if (table.model !== model) table.rowSorter = null
    }

    /**
     * Runs [block], which may give [table] another model, then sorts the table again when
     * [sortableEnabled]: by [sortKeys], or else by the keys it was sorted by before.
     */
    fun preserveAcross(
        table: JTable,
        sortableEnabled: Boolean,
        sortKeys: List<RowSorter.SortKey>?,
        columns: List<*> = emptyList<Any>(),
        block: () -> Unit = {},
    ) {
        // Read before block, so the keys of the sorter now in place survive even if a new sorter
        // is built below.
        val before = sortKeys()
        block()
        if (!sortableEnabled) {
            sorter = null
            table.rowSorter = null
            return
        }
        // A sorter is reused only while it is still the table's sorter over the table's current
        // model. A new sorter gets a listener that reports order changes made outside write.
        val installed = sorter?.takeIf { table.rowSorter === it && it.model === table.model }
            ?: TableRowSorter(table.model).also { created ->
                created.addRowSorterListener { event ->
                    if (event.type == RowSorterEvent.Type.SORT_ORDER_CHANGED && !writing) onUserSort?.invoke(sortKeys())
                }
                sorter = created
                table.rowSorter = created
            }
        installed.rowFilter = filter
        // Sortability and comparators follow the declared columns by position. A reused sorter
        // keeps a comparator that a column no longer declares.
        columns.forEachIndexed { index, column ->
            if (column is ColumnDeclaration<*>) {
                installed.setSortable(index, column.isSortable)
                column.comparator?.let { installed.setComparator(index, it) }
            }
        }
        // Null sortKeys falls back to the keys read before block, so a sort the user made survives
        // a change of rows.
        applySortKeys(sortKeys ?: before)
    }

    /** Shows only the rows [filter] includes. */
    fun filter(filter: RowFilter<in TableModel, in Int>?) {
        this.filter = filter
        // Before any sorter exists the filter is only stored, and preserveAcross puts it on every
        // sorter it keeps or builds.
        sorter?.rowFilter = filter
    }

    private fun write(block: () -> Unit) {
        writing = true
        try {
            block()
        } finally {
            writing = false
        }
    }
}

/** The widths and order of a table's columns that the user set, by model column. */
class TableColumnLayout {
    internal var widths: Map<Int, Int> = emptyMap()
    internal var order: List<Int> = emptyList()
}

/** Keeps the widths and order of a table's columns across a change of its columns. */
class ColumnLayoutChannel {
    fun preserveAcross(table: JTable, columnLayout: TableColumnLayout, block: () -> Unit) {
        // Recorded only when the table has columns, so an empty column model keeps the layout
        // saved before.
        val columns = table.columnModel.columns.toList()
        if (columns.isNotEmpty()) {
            columnLayout.widths = columns.associate { it.modelIndex to it.width }
            columnLayout.order = columns.map { it.modelIndex }
        }
        block()
        val model = table.columnModel
        for (position in 0 until model.columnCount) {
            val column = model.getColumn(position)
            columnLayout.widths[column.modelIndex]?.let { column.preferredWidth = it }
        }
        // Columns move to their saved positions in order, skipping missing columns and positions
        // past the end. For example, saved order [2, 0, 1] over columns [0, 1, 2] moves model
        // column 2 to position 0, after which 0 and 1 are already in place.
        columnLayout.order.forEachIndexed { target, modelIndex ->
            val from = (0 until model.columnCount).firstOrNull { model.getColumn(it).modelIndex == modelIndex }
            if (from != null && target < model.columnCount && from != target) model.moveColumn(from, target)
        }
    }
}

/** The table's column layout follows the user; the mirror marks the composition's own width writes. */
internal fun SwingNodeUpdater<JTable>.declareColumnLayout(columnMirror: MirrorState<*>, columnLayout: TableColumnLayout) {
    applyMirror(columnMirror)
}

/** Shows the rows [rowFilter] includes, keeping the declared selection. */
internal fun SwingNodeUpdater<JTable>.declareRowFilter(
    sortChannel: RowSortChannel,
    rowFilter: RowFilter<*, *>?,
    selectionMirror: MirrorState<Set<Int>>,
    selectedRowIndices: Set<Int>?,
    listSelectionListener: ListSelectionListener?,
) = set(rowFilter) { filter ->
    @Suppress("UNCHECKED_CAST")
    val install = RowFilterInstall(filter as RowFilter<in TableModel, in Int>?)
    // The filter change runs as the composition's write, and the declared rows are selected again
    // among the rows the filter leaves.
    installContent(selectionMirror, selectedRowIndices, listSelectionListener) { sortChannel.filter(install.filter) }
}

/** Gives [this] table [model] with the declared rows and columns, and the columns their declared widths. */
internal fun JTable.installDeclaredContent(
    sortChannel: RowSortChannel,
    model: ColumnsTableModel,
    declaredRows: List<*>,
    columns: List<*>,
    columnMirror: MirrorState<*>,
) = SwapInDeclaredContent(sortChannel, this, model, declaredRows, columns, columnMirror)()

/** Sets the selection mode of a table's rows. */
internal fun JTable.applySelectionMode(mode: Int) = setSelectionMode(mode)
