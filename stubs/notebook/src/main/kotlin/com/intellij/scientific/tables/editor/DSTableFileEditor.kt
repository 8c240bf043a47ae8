// Stand-in for the host's table editor: a panel over a table file, whose output data is a table in
// text form of some data type.
package com.intellij.scientific.tables.editor

import com.intellij.openapi.fileEditor.FileEditor
import javax.swing.JComponent
import javax.swing.JPanel

class TableText(val staticTableText: String)

class TableOutputData(val dataType: String, val tableText: TableText)

class TableVirtualFile(val outputData: TableOutputData?)

class DsTablePanel(val tableVirtualFile: TableVirtualFile) : JPanel()

class DSTableFileEditor(panel: DsTablePanel) : FileEditor {
    override val component: JComponent = panel
}
