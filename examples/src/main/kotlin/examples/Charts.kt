/*
 * Reads the CSV file once and sends it down two paths. Line by line, the text goes through a
 * provider to the analyzer, which finds the dialect. As a whole, it is parsed into a data frame
 * using the delimiter the analyzer found. Everything after the parse works on that one frame.
 * Grouping runs only when the frame has both a string column and a numeric column. Each suggested
 * series is then turned into a plot, its own JSON, and a chart-settings object for the Zeppelin
 * adapter.
 */
package examples

import com.google.gson.Gson
import com.intellij.charts.analyser.SeriesSuggester
import com.intellij.charts.core.axes.settings.AxesSettings
import com.intellij.charts.core.settings.ChartSettings
import com.intellij.charts.dataframe.DataFrameCSVAdapter
import com.intellij.charts.dataframe.aggregation.Mean
import com.intellij.charts.dataframe.aggregation.Sum
import com.intellij.charts.dataframe.analyzing.CsvAnalysisSuccess
import com.intellij.charts.dataframe.analyzing.CsvFileAnalyzer
import com.intellij.charts.dataframe.analyzing.FileContentProvider
import com.intellij.charts.settings.adapters.ChartSettingsZeppelinAdapter
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.jetbrains.letsPlot.intern.toSpec
import org.jetbrains.letsPlot.letsPlot
import java.io.File

/**
 * Charts model on a CSV file (argument): analyses its dialect and field types, builds the data
 * frame, groups and aggregates it, asks for series suggestions and prints each one's plot spec,
 * settings JSON and Zeppelin form.
 */
fun main(args: Array<String>) {
    val text = File(args.firstOrNull() ?: error("usage: Charts <file.csv>")).readText()

    // The host hands the analyzer the file a line at a time.
    val lines = text.split('\n').map { "$it\n" }
    // The cursor starts at 0, so the first line is the current part before any call. getNextPart
    // moves the cursor first and then reads, and hasNextPart tells whether one more line is left.
    // Each line gets its newline back. For example, "a,b\n1,2\n" splits into ["a,b", "1,2", ""]
    // and becomes the parts "a,b\n", "1,2\n" and "\n".
    val provider = object : FileContentProvider {
        var index = 0
        override suspend fun hasNextPart() = index + 1 < lines.size
        override suspend fun getNextPart() = lines[++index]
        override suspend fun getCurrentPart() = lines.getOrNull(index)
    }
    val analyzer = CsvFileAnalyzer(rowsCount = 10)
    val result = runBlocking { analyzer.analyze(provider) }
    // If the analysis ends in anything but a success, the analyzer's current result is used
    // instead, so the later steps still have a dialect.
    val dialect = result as? CsvAnalysisSuccess ?: analyzer.getCurrentResult()
    println("delimiter '${dialect.delimiter}', header ${dialect.hasHeader}, quote ${dialect.quoteChar}")
    println("fields: " + dialect.result.joinToString { "${it.name}: ${it.type.presentableName}" })

    val df = DataFrameCSVAdapter.fromCsvString(text, dialect.delimiter)
    println("data frame ${df.columnsCount} x ${df.rowsCount}: " + df.columns.joinToString { "${it.name} (${it.type.presentableName})" })

    // The group key is the first string column and the value is the last numeric column. If either
    // one is absent, the grouping block is skipped.
    val key = df.getStringColumns().firstOrNull()
    val value = df.getNumericalColumns().lastOrNull()
    if (key != null && value != null) {
        val grouped = df.groupBy(key.name)
        // The value column is looked up again in the grouped frame, because its id there is what
        // the aggregations need. The !! expects the grouped frame to keep a column of that name.
        val valueId = grouped.getColumnId(grouped[value.name])!!
        val aggregated = grouped.aggregate(Sum(valueId), Mean(valueId))
        println("grouped by ${key.name}:")
        for (row in 0 until aggregated.rowsCount) println("  " + aggregated.columns.joinToString { "${it.name}=${it[row]}" })
    }

    val gson = Gson()
    for (settings in SeriesSuggester.getSuggestions(df)) {
        println("\n${settings.type.name} series")
        // The layers from the settings are added one by one onto an empty letsPlot(), in the order
        // they come back.
        val plot = settings.getLetsPlotLayer(df, 0).fold(letsPlot()) { plot, feature -> plot + feature }
        println("  plot spec: " + gson.toJson(plot.toSpec()))
        println("  settings: ${settings.toJson()}")
        val graph = JsonObject()
        // The Zeppelin form is printed only when the adapter reports that it wrote the settings
        // into the graph object.
        if (ChartSettingsZeppelinAdapter.toJson(graph, ChartSettings(AxesSettings(), listOf(settings)))) println("  zeppelin: $graph")
    }
}
