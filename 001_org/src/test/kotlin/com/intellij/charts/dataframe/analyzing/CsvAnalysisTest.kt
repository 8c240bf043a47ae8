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
        val result = assertIs<CsvAnalysisSuccess>(analyze(3, "name,age,score\n\"Smith, John\",31,4.5\nAnn,27,\n"))
        assertEquals(',', result.delimiter)
        assertEquals(true, result.hasHeader)
        assertEquals('"', result.quoteChar)
        assertEquals(listOf(CsvField("name", StringType), CsvField("age", IntegerType), CsvField("score", RealType)), result.result)
    }

    @Test
    fun `text without header and with other delimiters, also across parts`() {
        val semicolon = assertIs<CsvAnalysisSuccess>(analyze(2, "1;2.5;x\n", "2;3.5;y\n"))
        assertEquals(';', semicolon.delimiter)
        assertEquals(false, semicolon.hasHeader)
        assertEquals(listOf(CsvField("Field #1", IntegerType), CsvField("Field #2", RealType), CsvField("Field #3", StringType)), semicolon.result)
        // Decimal commas inside rows do not outvote the one delimiter found on every row.
        assertEquals(';', assertIs<CsvAnalysisSuccess>(analyze(3, "item;price\npen;2,5\ncup;3,75\n")).delimiter)
        assertEquals('\t', assertIs<CsvAnalysisSuccess>(analyze(2, "a\tb\n1\t2\n")).delimiter)
        assertIs<AnalysisFail>(runBlocking { CsvFileAnalyzer().analyze(Parts()) })
    }

    @Test
    fun `field types`() {
        val parser = CsvTypeParser()
        val expected = mapOf(
            "2024-02-29" to DateType, "2024-02-29 12:34:56" to DateTimeType, "12:34:56" to TimeType, "42" to IntegerType,
            "3000000000" to LongType, "-1.5e3" to RealType, "007" to StringType, "" to IntegerType, "abc" to StringType,
        )
        for ((text, type) in expected) assertEquals(type, parser.parse(text), text)
    }

    @Test
    fun `csv text to a data frame`() {
        val df = DataFrameCSVAdapter.fromCsvString("\"city\";n;v\n\"Paris; FR\";1;2.5\nOslo;;3\n", ';')
        assertEquals(listOf("city", "n", "v"), df.columns.map { it.name })
        assertEquals(listOf("Paris; FR", "Oslo"), df["city"].toList())
        assertEquals(listOf(1, null), df["n"].toList())
        assertEquals(listOf(2.5, 3.0), df["v"].toList())
        assertEquals(listOf("n", "v"), df.getNumericalColumns().map { it.name })
        val rows = CsvOffsetParser("abc,def\nxy,z\n", listOf(3, -7, 10, -12)).asSequence().map { it.toList() }.toList()
        assertEquals(listOf(listOf("abc", "def"), listOf("xy", "z")), rows)
    }
}
