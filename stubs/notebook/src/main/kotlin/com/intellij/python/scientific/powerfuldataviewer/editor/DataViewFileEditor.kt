// Stand-in for the host's data view editor: its panel holds the grid it shows, null while loading.
package com.intellij.python.scientific.powerfuldataviewer.editor

import com.intellij.database.datagrid.DataGrid
import com.intellij.openapi.fileEditor.FileEditor
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.flow.MutableStateFlow

class DataViewerPanel : JPanel() {
    val gridMutableStateFlow = MutableStateFlow<DataGrid?>(null)
}

class DataViewFileEditor : FileEditor {
    val dataViewerPanel = DataViewerPanel()

    override val component: JComponent get() = dataViewerPanel
}
