/*
 * Tests CSV analysis. CsvFileAnalyzer reads text from a FileContentProvider part by part and
 * reports the delimiter, the quote, the header and a name and type per column. CsvTypeParser types
 * single values, and DataFrameCSVAdapter turns CSV text into a frame, splitting rows the way the
 * analyzer typed them. Parts feeds fixed strings, so one text can be split across several parts.
 */
package com.intellij.charts.dataframe.analyzing

import com.intellij.charts.dataframe.DataFrameCSVAdapter
import com.intellij.charts.dataframe.columns.DateTimeType
import com.intellij.charts.dataframe.columns.DateType
import com.intellij.charts.dataframe.columns.IntegerType
import com.intellij.charts.dataframe.columns.LongType
import com.intellij.charts.dataframe.columns.RealType
import com.intellij.charts.dataframe.columns.StringType
import com.intellij.charts.dataframe.columns.TimeType
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

class CsvAnalysisTest {
    /**
     * Starts on part 0, so getCurrentPart gives the first string before any getNextPart, or null
     * when there are no parts; hasNextPart is true while a later part exists.
     */
    private class Parts(vararg parts: String) : FileContentProvider {
        private val parts = parts.toList()
        private var index = 0
        override suspend fun hasNextPart() = index + 1 < parts.size
        override suspend fun getNextPart() = parts[++index]
        override suspend fun getCurrentPart() = parts.getOrNull(index)
    }

    private fun analyze(rows: Int, vararg parts: String) = runBlocking { CsvFileAnalyzer(rowsCount = rows).analyze(Parts(*parts)) }

    @Test
    fun `header, quoted fields and types of comma separated text`() {
        // The quoted "Smith, John" stays one field, and the 4.5 and empty value in score still
        // type it as RealType.
        val result = assertIs<CsvAnalysisSuccess>(analyze(3, "name,age,score\n\"Smith, John\",31,4.5\nAnn,27,\n"))
        assertEquals(',', result.delimiter)
        assertEquals(true, result.hasHeader)
        assertEquals('"', result.quoteChar)
        assertEquals(listOf(CsvField("name", StringType), CsvField("age", IntegerType), CsvField("score", RealType)), result.result)
    }

    @Test
    fun `rows longer than the header and an apostrophe before a quoted field keep every column`() {
        val wide = assertIs<CsvAnalysisSuccess>(analyze(3, "a,b\n1,2,3\n4,5,6\n"))
        assertEquals(listOf("a", "b", "Unnamed field #1"), wide.result.map { it.name })
        val apostrophe = assertIs<CsvAnalysisSuccess>(analyze(3, "name,city,n\nO'Brien,\"Paris, FR\",1\nAnn,Oslo,2\n"))
        // The apostrophe in O'Brien does not start a quoted field, while the double-quoted city
        // keeps its comma.
        assertEquals(listOf(CsvField("name", StringType), CsvField("city", StringType), CsvField("n", IntegerType)), apostrophe.result)
    }

    @Test
    fun `text without header and with other delimiters, also across parts`() {
        // The rows are read across both parts, and neither is taken as a header.
        val semicolon = assertIs<CsvAnalysisSuccess>(analyze(2, "1;2.5;x\n", "2;3.5;y\n"))
        assertEquals(';', semicolon.delimiter)
        assertEquals(false, semicolon.hasHeader)
        // Columns without a header are named from "Field #1" on.
        assertEquals(listOf(CsvField("Field #1", IntegerType), CsvField("Field #2", RealType), CsvField("Field #3", StringType)), semicolon.result)
        // Decimal commas inside rows do not outvote the one delimiter found on every row.
        assertEquals(';', assertIs<CsvAnalysisSuccess>(analyze(3, "item;price\npen;2,5\ncup;3,75\n")).delimiter)
        assertEquals('\t', assertIs<CsvAnalysisSuccess>(analyze(2, "a\tb\n1\t2\n")).delimiter)
        // No parts at all is a failure, not an empty success.
        assertIs<AnalysisFail>(runBlocking { CsvFileAnalyzer().analyze(Parts()) })
    }

    @Test
    fun `field types`() {
        val parser = CsvTypeParser()
        // Example: "3000000000" exceeds the Int maximum of 2147483647, so it is LongType; "007"
        // stays a string; an empty value counts as IntegerType, so empty cells leave numeric
        // columns numeric.
        val expected = mapOf(
            "2024-02-29" to DateType, "2024-02-29 12:34:56" to DateTimeType, "12:34:56" to TimeType, "42" to IntegerType,
            "3000000000" to LongType, "-1.5e3" to RealType, "007" to StringType, "" to IntegerType, "abc" to StringType,
        )
        for ((text, type) in expected) assertEquals(type, parser.parse(text), text)
    }

    @Test
    fun `csv text to a data frame`() {
        // The quotes around the header name and around "Paris; FR" are removed, and the semicolon
        // inside stays in the value.
        val df = DataFrameCSVAdapter.fromCsvString("\"city\";n;v\n\"Paris; FR\";1;2.5\nOslo;;3\n", ';')
        assertEquals(listOf("city", "n", "v"), df.columns.map { it.name })
        assertEquals(listOf("Paris; FR", "Oslo"), df["city"].toList())
        // The empty n cell becomes null, and "3" under v becomes 3.0 since the column is real.
        assertEquals(listOf(1, null), df["n"].toList())
        assertEquals(listOf(2.5, 3.0), df["v"].toList())
        // city is the only column not counted as numerical.
        assertEquals(listOf("n", "v"), df.getNumericalColumns().map { it.name })
        val rows = CsvOffsetParser("abc,def\nxy,z\n", listOf(3, -7, 10, -12)).asSequence().map { it.toList() }.toList()
        assertEquals(listOf(listOf("abc", "def"), listOf("xy", "z")), rows)
    }

    @Test
    fun `a lone quote in a field splits as the analyzer read it`() {
        val df = DataFrameCSVAdapter.fromCsvString("id,screen,price\n1,5\" screen,100\n2,x,200\n", ',')
        // No quoted field came before it, so the quote in 5" screen is plain text.
        assertEquals(listOf("5\" screen", "x"), df["screen"].toList())
        assertEquals(listOf(100, 200), df["price"].toList())
        // Once a quoted field set the quote, a lone one opens a field that runs on: the row after it
        // is part of that value, as the analyzer typed it.
        val merged = DataFrameCSVAdapter.fromCsvString("id,screen,price\n1,\"x\",100\n2,5\" screen,200\n3,y,n/a\n", ',')
        assertEquals(listOf("x", "5\" screen,200\n3,y,n/a\n"), merged["screen"].toList())
        // The price for row 2 is null because its cell was taken into screen, and row 3 no longer
        // exists as a row.
        assertEquals(listOf(100, null), merged["price"].toList())
    }

    @Test
    fun `a column of dates or times keeps its type over many rows`() {
        // Times mixed with "x" fall back to StringType, while three dates keep day as DateType.
        val result = assertIs<CsvAnalysisSuccess>(analyze(4, "day,at,n\n2024-01-01,12:00:00,1\n2024-01-02,13:30:00,2\n2024-01-03,x,3\n"))
        assertEquals(listOf(DateType, StringType, IntegerType), result.result.map { it.type })
        assertEquals(TimeType, assertIs<CsvAnalysisSuccess>(analyze(3, "at\n12:00:00\n13:30:00\n")).result.single().type)
    }
}
