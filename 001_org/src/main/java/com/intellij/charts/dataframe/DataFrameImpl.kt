/*
 * A column-oriented data frame that keeps its data as a mutable list of equally long columns and
 * supports lookup, in-place sorting, aggregation and grouping. Sorting builds one permutation of
 * row indices from the sorting column's comparator and rebuilds every column through it.
 * Single-column grouping gives each distinct key value a group index in first-seen order, then
 * emits the distinct values as the key column and gathers each other scalar column into per-group
 * list columns. Multi-column grouping packs each row's key values into a composite column under a
 * fresh name, groups on that, drops it and unwraps each key column's lists to their first element.
 */
package com.intellij.charts.dataframe

import com.intellij.charts.dataframe.aggregation.Aggregator
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.CompositeColumn
import com.intellij.charts.dataframe.columns.CompositeType
import com.intellij.charts.dataframe.columns.DoubleArrayColumn
import com.intellij.charts.dataframe.columns.DoubleArrayType
import com.intellij.charts.dataframe.columns.IntArrayColumn
import com.intellij.charts.dataframe.columns.IntArrayType
import com.intellij.charts.dataframe.columns.IntegerType
import com.intellij.charts.dataframe.columns.LongArrayColumn
import com.intellij.charts.dataframe.columns.LongArrayType
import com.intellij.charts.dataframe.columns.LongType
import com.intellij.charts.dataframe.columns.RealType
import com.intellij.charts.dataframe.columns.StringArrayColumn
import com.intellij.charts.dataframe.columns.StringArrayType
import com.intellij.charts.dataframe.columns.StringType
import com.intellij.charts.dataframe.columns.Type
import java.awt.Dimension
import kotlin.random.Random

class DataFrameImpl(override val columns: MutableList<Column<*>>) : DataFrame() {

  /**
   * Width is the column count and height is taken from the first column, so three columns of ten
   * rows give Dimension(3, 10). With no columns the height is 0.
   */
  override val dim get() = Dimension(columns.size, if (columns.isEmpty()) 0 else columns[0].size)

  override fun getColumnId(column: Column<*>): ColumnId? {
    val index = columns.indexOf(column)
    // If equal columns appear more than once, indexOf returns the first position.
    return if (index == -1) null else ColumnId(columns[index].name, index)
  }

  /**
   * Returns a column by name.
   * */
  override operator fun get(columnName: String): Column<*> {
    // The !! throws when no column has this name; with duplicate names the first match wins.
    return columns.find { column -> column.name == columnName }!!
  }

  /**
   * Returns a column by position.
   * */
  override operator fun get(columnIndex: Int): Column<*> {
    return columns[columnIndex]
  }

  override operator fun get(columnId: ColumnId): Column<*> {
    // Only the index is used, and the name inside the id is not compared with the column found
    // there.
    return columns[columnId.index]
  }

  override fun has(columnName: String): Boolean {
    return columns.any { column -> column.name == columnName }
  }

  override fun has(columnId: ColumnId): Boolean {
    // This matches by name only, so it can return true even when the id's index points at a
    // different column.
    return columns.any { column -> column.name == columnId.name }
  }

  override fun sortBy(columnId: ColumnId, sortDescending: Boolean) {
    sortBy(get(columnId), sortDescending)
  }

  override fun sortBy(columnName: String, sortDescending: Boolean) {
    sortBy(get(columnName), sortDescending)
  }

  private fun sortBy(sortingColumn: Column<*>, sortDescending: Boolean) {
    // Entry k is the original row that moves to position k; ascending values [30, 10, 20] give [1,
    // 2, 0]. The row count comes from columns[0], so an empty column list throws here.
    val sortedIndices = IntArray(columns[0].size) { it }
      .sortedWith(sortingColumn.getComparator(sortDescending))

    // Every column gets the same permutation so rows stay aligned. A column of any other type
    // throws, after the earlier columns have already been replaced.
    for (i in columns.indices) {
      when (columns[i].type) {
        is IntegerType,
        is LongType,
        is RealType,
        is StringType,
        is IntArrayType,
        is DoubleArrayType,
        is LongArrayType,
        is StringArrayType,
        -> columns[i] = sort(columns[i], sortedIndices)

        else -> throw Exception("Unsupported column type ${columns[i].type} in sorting.")
      }
    }
  }

  override fun aggregate(vararg aggregators: Aggregator): DataFrame {
    val newColumns = arrayListOf<Column<*>>()

    // Appending non-dropped columns (need to be untouched by aggregators)
    for (column in columns) {
      // A column is left out when any aggregator targets a column with its name; the aggregator's
      // result takes its place at the end.
      val aggregator = aggregators.firstOrNull { aggregator -> aggregator.columnId.name == column.name }
      if (aggregator == null) {
        newColumns.add(column)
      }
    }

    // Applying aggregators
    for (aggregator in aggregators) {
      // Each aggregator reads this original frame, not the partly built result, and results are
      // appended in argument order.
      newColumns.add(aggregator.process(this))
    }

    return DataFrameImpl(newColumns)
  }

  override fun groupBy(columnId: ColumnId): DataFrame {
    return groupBy(columnId.name)
  }

  override fun groupBy(columnName: String): DataFrame {
    val groupingColumn = columns.find { column -> column.name == columnName }!!
    if (groupingColumn.type.isArray) throw Exception("Currently cannot group on array-type columns")

    val alreadyProcessed = hashMapOf<Any?, Int>() // Value => Group index
    val indexes = IntArray(groupingColumn.size)
    for ((i, it) in groupingColumn.withIndex()) {
      // The next free index is the map's current size, so values [b, a, b, c] map b→0, a→1, c→2
      // and give indexes [0, 1, 0, 2]. A null value is a key like any other.
      val pos = alreadyProcessed.getOrPut(it) { alreadyProcessed.size }
      indexes[i] = pos
    }
    // The number of distinct values is the row count of every result column.
    val newColumnsSize = alreadyProcessed.size

    val newColumns = arrayListOf<Column<*>>()

    for (column in columns) {
      if (column.name == columnName) {
        // Grouping column
        val newColumn = when (column.type) {
          is IntegerType -> group(column, newColumnsSize, alreadyProcessed, 0)
          is LongType -> group(column, newColumnsSize, alreadyProcessed, 0L)
          is RealType -> group(column, newColumnsSize, alreadyProcessed, 0.0)
          is StringType -> group(column, newColumnsSize, alreadyProcessed, "")
          is CompositeType -> group(column, newColumnsSize, alreadyProcessed, listOf<Any?>())
          else -> throw Exception("Unsupported column type ${column.type} in grouping.")
        }
        newColumns.add(newColumn)
        continue
      }
      // Other columns become list columns where entry g holds, in row order, the values of every
      // row in group g. Only scalar types are accepted, so a frame that already holds array
      // columns cannot be grouped again.
      val newColumn = when (column.type) {
        is IntegerType -> group1(column, newColumnsSize, indexes, ::IntArrayColumn)
        is LongType -> group1(column, newColumnsSize, indexes, ::LongArrayColumn)
        is RealType -> group1(column, newColumnsSize, indexes, ::DoubleArrayColumn)
        is StringType -> group1(column, newColumnsSize, indexes, ::StringArrayColumn)
        else -> throw Exception("Unsupported column type ${column.type} in grouping.")
      }
      newColumns.add(newColumn)
    }

    return DataFrameImpl(newColumns)
  }

  override fun groupBy(columnNames: List<String>): DataFrame {
    val groupByColumns = columnNames.map { name -> columns.firstOrNull { column -> column.name == name } ?: throw IllegalArgumentException(name) }
    // Each row becomes one list of its key values in the order of columnNames, so rows group
    // together only when the lists are equal.
    val data = ArrayList<List<Any?>>(rowsCount).apply { repeat(rowsCount) { i -> add(groupByColumns.map { column -> column[i] }) } }
    var systemColumnName: String
    val rand = Random(System.currentTimeMillis())
    // Random names are drawn until none clashes with an existing column name.
    do {
      systemColumnName = "__group_by_" + rand.nextInt()
    } while (columns.any { column -> column.name == systemColumnName })
    val compositeColumn = CompositeColumn(systemColumnName, data)
    val df = DataFrameImpl(ArrayList<Column<*>>(this.columns.size + 1).apply {
      addAll(this@DataFrameImpl.columns)
      add(compositeColumn)
    })
    val gdf = df.groupBy(systemColumnName) as DataFrameImpl

    val cols = ArrayList<Column<*>>(this.columnsCount)
    for (column in gdf.columns) {
      if (column.name == systemColumnName) continue
      // Each group's list in a key column repeats the same value, so keeping the first element
      // restores a scalar column.
      if (columnNames.contains(column.name)) {
        // group by columns
        @Suppress("IMPLICIT_CAST_TO_ANY") val newCol = when (column.type) {
          is IntArrayType -> takeFirst(column.cast<ArrayList<Int>>(), IntegerType)
          is DoubleArrayType -> takeFirst(column.cast<ArrayList<Double>>(), RealType)
          is LongArrayType -> takeFirst(column.cast<ArrayList<Long>>(), LongType)
          is StringArrayType -> takeFirst(column.cast<ArrayList<String>>(), StringType)
          else -> throw Exception("Unsupported column type ${column.type} in grouping.")
        }
        cols.add(newCol)
        continue
      }
      cols.add(column)
    }
    return DataFrameImpl(cols)
  }

  private fun <T> takeFirst(column: Column<ArrayList<T>>, type: Type<T>): Column<T> {
    val name = column.name
    // Groups are never empty, because every group index is created by at least one row, so get(0)
    // has an element.
    val list = column.toList().map { list -> list?.get(0) }
    return type.createColumn(name, list)
  }

  private fun sort(column: Column<*>, sortedIndices: List<Int>): Column<*> {
    val col = column.cast<Any>()
    // The new data reads the original rows in permutation order.
    val data = ArrayList<Any?>(column.size).apply { for (j in sortedIndices.indices) add(col[sortedIndices[j]]) }

    return col.type.createColumn(column.name, data)
  }

  private inline fun <reified T> group(column: Column<*>, newColumnsSize: Int, alreadyProcessed: HashMap<Any?, Int>, initValue: T): Column<*> {
    val col = column.cast<Any?>()
    // Slots start at initValue; every slot is then overwritten, because the map's values are
    // exactly 0 until newColumnsSize.
    val newData = Array<T?>(newColumnsSize) { initValue }

    try {
      for ((key, value) in alreadyProcessed.entries) {
        @Suppress("UNCHECKED_CAST")
        (newData as Array<Any?>)[value] = key
      }
    } catch(e: Exception) {
      // An exception from the copy is printed and not rethrown, so the column is built from
      // whatever slots were already filled.
      e.printStackTrace()
    }

    return col.type.createColumn(column.name, newData.toCollection(arrayListOf()))
  }

  private fun <T> group1(column: Column<*>, newColumnsSize: Int, indexes: IntArray, create: (name: String, data: List<List<T?>>) -> Column<List<T?>>): Column<List<T?>> {
    // One empty list per group is created first, then each row is appended to the list of its
    // group, which keeps row order within a group.
    val newData = ArrayList<ArrayList<T?>>(newColumnsSize).apply { repeat(newColumnsSize) { add(arrayListOf()) } }
    for ((i, it) in column.cast<T>().withIndex()) {
      newData[indexes[i]].add(it)
    }
    return create(column.name, newData)
  }

}
