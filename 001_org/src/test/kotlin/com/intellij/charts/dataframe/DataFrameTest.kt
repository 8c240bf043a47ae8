/*
 * Tests the data frame's in-place sort, grouping by one or several columns, and aggregation, all
 * on one five-row table with a null in v. Grouping keeps one row per key and turns the other
 * columns into lists per group. aggregate reduces those lists to one value each, named like "n
 * (mean)", and keeps the remaining columns in front.
 */
package com.intellij.charts.dataframe

import com.intellij.charts.dataframe.aggregation.Count
import com.intellij.charts.dataframe.aggregation.First
import com.intellij.charts.dataframe.aggregation.Last
import com.intellij.charts.dataframe.aggregation.Mad
import com.intellij.charts.dataframe.aggregation.Max
import com.intellij.charts.dataframe.aggregation.Mean
import com.intellij.charts.dataframe.aggregation.Median
import com.intellij.charts.dataframe.aggregation.Min
import com.intellij.charts.dataframe.aggregation.Prod
import com.intellij.charts.dataframe.aggregation.Std
import com.intellij.charts.dataframe.aggregation.Sum
import com.intellij.charts.dataframe.aggregation.Var
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.dataframe.columns.IntColumn
import com.intellij.charts.dataframe.columns.StringColumn
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class DataFrameTest {
    private fun frame() = DataFrameImpl(mutableListOf(
        StringColumn("city", listOf("b", "a", "b", "a", "c")),
        IntColumn("n", listOf(1, 2, 3, 4, 5)),
        DoubleColumn("v", listOf(2.0, -1.0, null, 3.0, 0.5)),
        StringColumn("kind", listOf("x", "x", "y", "x", "y")),
    ))

    @Test
    fun `sort moves every column by the sorting column, nulls first ascending and last descending`() {
        val df = frame()
        // Rows move whole: sorting v ascending puts the null row (city b) first, then the others
        // by value.
        df.sortBy("v")
        assertEquals(listOf(null, -1.0, 0.5, 2.0, 3.0), df["v"].toList())
        assertEquals(listOf("b", "a", "c", "b", "a"), df["city"].toList())
        // A ColumnId of name and index selects the column just as a name does.
        df.sortBy(ColumnId("n", 1), sortDescending = true)
        assertEquals(listOf(5, 4, 3, 2, 1), df["n"].toList())
        df.sortBy("v", sortDescending = true)
        assertEquals(listOf(3.0, 2.0, 0.5, -1.0, null), df["v"].toList())
    }

    @Test
    fun `group by a column then aggregate with every aggregator`() {
        val grouped = frame().groupBy("city")
        // Groups keep first-appearance order (b, a, c), not alphabetical order.
        assertEquals(listOf("b", "a", "c"), grouped["city"].toList())
        assertEquals(listOf(listOf(1, 3), listOf(2, 4), listOf(5)), grouped["n"].toList())
        val n = grouped.getColumnId(grouped["n"])!!
        val v = grouped.getColumnId(grouped["v"])!!
        val result = grouped.aggregate(
            Count(n), First(n), Last(n), Mean(n), Median(n), Prod(n), Sum(n), Min(n), Max(n), Std(n), Var(n), Mad(n), Sum(v),
        )
        // Example for b, where n = [1, 3]: mean and median are 2.0, the product is 3, and variance
        // and std are 1.0 as population values, as is mad. The one-value group c gets 0.0 spreads.
        // The null in v for b is skipped, so its sum is 2.0.
        val expected = mapOf(
            "n (count)" to listOf(2, 2, 1), "n (first)" to listOf(1, 2, 5), "n (last)" to listOf(3, 4, 5),
            "n (mean)" to listOf(2.0, 3.0, 5.0), "n (median)" to listOf(2.0, 3.0, 5.0), "n (prod)" to listOf(3, 8, 5),
            "n (sum)" to listOf(4, 6, 5), "n (min)" to listOf(1, 2, 5), "n (max)" to listOf(3, 4, 5),
            "n (std)" to listOf(1.0, 1.0, 0.0), "n (var)" to listOf(1.0, 1.0, 0.0), "n (mad)" to listOf(1.0, 1.0, 0.0),
            "v (sum)" to listOf(2.0, 2.0, 0.5),
        )
        for ((name, values) in expected) assertEquals(values, result[name].toList(), name)
        // The result starts with the key city and the unaggregated kind.
        assertEquals(listOf("city", "kind"), result.columns.take(2).map { it.name })
        // Mean over lists of strings throws instead of returning a value.
        assertFailsWith<Exception> { Mean.process(grouped["kind"]) }
    }

    @Test
    fun `group by several columns keeps one row per combination`() {
        val grouped = frame().groupBy(listOf("city", "kind"))
        // One row per combination, in first-appearance order: (b,x), (a,x), (b,y), (c,y); the two
        // x rows for a merge into [2, 4].
        assertEquals(listOf("b", "a", "b", "c"), grouped["city"].toList())
        assertEquals(listOf("x", "x", "y", "y"), grouped["kind"].toList())
        assertEquals(listOf(listOf(1), listOf(2, 4), listOf(3), listOf(5)), grouped["n"].toList())
        // Grouping again by n, whose cells are now lists, fails.
        assertFailsWith<Exception> { grouped.groupBy("n") }
    }
}
