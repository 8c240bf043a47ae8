// Stand-in for the host's editors that show a data grid.
package com.intellij.database.editor

import com.intellij.database.datagrid.DataGrid

interface DataGridContainer {
    val dataGrid: DataGrid
}
