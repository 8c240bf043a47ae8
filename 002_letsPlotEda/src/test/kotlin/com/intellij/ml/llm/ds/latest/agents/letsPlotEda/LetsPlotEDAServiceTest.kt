/*
 * Builds projects, sets editors in their FileEditorManager, and calls the EDA service, the model
 * manager and VisualizationToolUtil directly. The first test changes the selected editor and the
 * caret between calls, so each findLetsPlotEDA result depends on the state set just before it. The
 * displayPlot test uses a JUnit temp directory as the project's base path and reads back the files
 * written there. Tests that call suspending code run inside runBlocking.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda

import com.intellij.database.datagrid.DataGrid
import com.intellij.database.editor.DataGridContainer
import com.intellij.jupyter.core.jupyter.editor.JupyterFileEditor
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.jupyter.core.jupyter.nbformat.JupyterNotebook
import com.intellij.charts.dataframe.DataFrameCSVAdapter
import com.intellij.ml.llm.core.chat.messages.MarkdownChatMessage
import com.intellij.ml.llm.core.chat.session.ChatSession
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.models.LetsPlotEDAModel
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.service.LetsPlotEDAService
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.tools.VisualizationToolUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The service finds the data of the selected editor, the manager maps messages to models, displayPlot writes .lpeda files. */
class LetsPlotEDAServiceTest {
  /**
   * JUnit provides a new temporary directory for each test.
   */
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the service makes a model of the selected grid or visualization cell and nothing of other editors`() = runBlocking {
    val project = Project("eda")
    val editors = FileEditorManager.getInstance(project)
    val service = project.service<LetsPlotEDAService>()

    // The selected editor is both a FileEditor and a DataGridContainer. Its score column mixes an
    // integer and a double.
    editors.selectedEditor = object : FileEditor, DataGridContainer {
      override val component = JPanel()
      override val dataGrid = DataGrid(listOf("name", "score"), listOf(listOf("a", 1), listOf("b", 2.5)))
    }
    val fromGrid = service.findLetsPlotEDA()!!
    // The first model found gets id "000"; the next successful find in this test gets "001".
    assertEquals("000", fromGrid.id)
    assertEquals(listOf("name", "score"), fromGrid.dataFrame.columns.map { it.name })

    val frame = DataFrameCSVAdapter.fromCsvString("x,y\n1,2\n", ',')
    val cell = JupyterCell(JupyterCellType.VISUALIZATION, "plot(df)", frame)
    val notebook = JupyterNotebook(listOf(JupyterCell(JupyterCellType.CODE, "df = load()\ndf.head()", frame), cell))
    val notebookEditor = JupyterFileEditor(project, VirtualFile(dir.resolve("eda.ipynb")), notebook)
    editors.selectedEditor = notebookEditor
    // The caret is placed on "plot", inside the visualization cell.
    notebookEditor.editor.caretModel.moveToOffset(notebookEditor.editor.document.text.indexOf("plot"))
    val fromCell = service.findLetsPlotEDA()!!
    assertEquals("001", fromCell.id)
    // The model holds the cell's own data frame instance, not a copy.
    assertSame(frame, fromCell.dataFrame)
    assertSame(cell, fromCell.visualizationCell)

    // Offset 0 lies in the code cell, and no model is made from there.
    notebookEditor.editor.caretModel.moveToOffset(0)
    assertNull(service.findLetsPlotEDA())
    editors.selectedEditor = null
    assertNull(service.findLetsPlotEDA())
  }

  @Test
  fun `the model manager maps a message to its model`() {
    val project = Project("eda")
    val chat = ChatSession(project)
    val message = MarkdownChatMessage(chat)
    val model = LetsPlotEDAModel("007", DataFrameCSVAdapter.fromCsvString("x\n1\n", ','))
    val manager = project.service<LetsPlotEDAModelManager>()
    // Before associate there is no model. Afterwards, a different message from the same chat still
    // maps to nothing.
    assertNull(manager[message])
    manager.associate(message, model)
    assertSame(model, manager[message])
    assertNull(manager[MarkdownChatMessage(chat)])
  }

  @Test
  fun `displayPlot writes a new lpeda file under a free name and opens it`() = runBlocking {
    val project = Project("eda", dir.toString())
    val spec = """{"mark":"point"}"""
    // Each space and the "?" in the title become "_", giving the file name Sales_by_city_.lpeda.
    assertEquals(true to "EDA file 'Sales_by_city_.lpeda' created successfully",
                 VisualizationToolUtil.displayPlot(project, "Sales by city?", "Say \"hi\"", spec))
    // The same title again gets the "(1)" suffix. The newline and backslash in the description
    // come back unchanged after JSON parsing.
    assertEquals(true, VisualizationToolUtil.displayPlot(project, "Sales by city?", "again\nC:\\data", spec).first)
    assertEquals("again\nC:\\data", Json.parseToJsonElement(Files.readString(dir.resolve("Sales_by_city_(1).lpeda"))).jsonObject["description"]!!.jsonPrimitive.content)
    // Two-space indentation, the quotes in the description escaped, and the specification embedded
    // exactly as given.
    assertEquals("{\n  \"description\": \"Say \\\"hi\\\"\",\n  \"specification\": {\"mark\":\"point\"}\n}",
                 Files.readString(dir.resolve("Sales_by_city_.lpeda")))
    // Both written files are opened, in the order they were created.
    assertEquals(listOf("Sales_by_city_.lpeda", "Sales_by_city_(1).lpeda"), FileEditorManager.getInstance(project).openFiles.map { it.name })
    // A project made without a directory argument makes displayPlot return false.
    assertEquals(false, VisualizationToolUtil.displayPlot(Project("no dir"), "t", "d", spec).first)
  }
}
