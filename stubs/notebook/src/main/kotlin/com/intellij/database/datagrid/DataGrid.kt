// Stand-in for the host's data grid (query results and data views): column names and rows of values.
package com.intellij.database.datagrid

class DataGrid(val columnNames: List<String>, val rows: List<List<Any?>>)
