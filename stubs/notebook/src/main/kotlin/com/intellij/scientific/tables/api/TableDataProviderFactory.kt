// Stand-in for the host's table data providers: a table in text form (a header line, then a line
// per row, fields split by commas or tabs) read into its column names and row count.
package com.intellij.scientific.tables.api

import com.intellij.openapi.project.Project
import com.intellij.scientific.tables.editor.TableText

data class FrameInfo(val columnNames: List<String>, val rowCount: Int)

class TableDataProvider {
    fun parseStaticTableToFrameInfo(text: String): FrameInfo {
        val lines = text.lines().filter { it.isNotBlank() }
        return FrameInfo(lines.firstOrNull()?.split(',', '\t')?.map { it.trim() }.orEmpty(), (lines.size - 1).coerceAtLeast(0))
    }
}

object TableDataProviderFactory {
    fun getTableDataProvider(project: Project, dataType: String, tableText: TableText): TableDataProvider = TableDataProvider()
}
