/*
 * Checks the plot part end to end in real Swing windows. A chat message whose text holds an
 * lpeda-plot block is split into parts, and the plot part finds its data through the model the
 * manager tied to the message. The part's view renders the plot and a toolbar. The first test
 * inspects the parts, the viewer's spec, the drawn pixels and the markdown and HTML export. The
 * second clicks each toolbar button and checks the diff window, the clipboard and the cell
 * metadata. Robot and real frames need a display.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda

import com.intellij.charts.dataframe.DataFrameCSVAdapter
import com.intellij.dataspell.jupyter.customCells.visualization.getVisualizationMetadataOrDefault
import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.LetsPlotEDAViewer
import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.PlotSpecsUtil
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.ml.llm.core.chat.messages.MarkdownChatMessage
import com.intellij.ml.llm.core.chat.messages.UserMessage
import com.intellij.ml.llm.core.chat.parts.MessagePartContext
import com.intellij.ml.llm.core.chat.parts.MessagePartFactory
import com.intellij.ml.llm.core.chat.parts.TextMessagePart
import com.intellij.ml.llm.core.chat.session.ChatSession
import com.intellij.ml.llm.core.chat.ui.chat.parts.MessagePartViewContext
import com.intellij.ml.llm.core.chat.ui.chat.parts.MessagePartViewFactory
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions.CompareSpecAction
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions.CopyProcessedSpecAction
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions.CopyVegaSpecAction
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions.UpdateVisualizationCellAction
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.models.LetsPlotEDAModel
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Frame
import java.awt.Rectangle
import java.awt.Robot
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.io.StringWriter
import javax.swing.JFrame
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.SwingUtilities
import org.jetbrains.letsPlot.core.util.MonolithicCommon
import org.jetbrains.letsPlot.vegalite.VegaLiteConverter
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.math.abs

/** A plot part and its view showing the plot, and the spec actions on its toolbar, in a window. */
class LetsPlotMessagePartTest {
  /**
   * Oslo appears twice, so the viewer's data values must keep all three rows in their order.
   */
  private val frame = DataFrameCSVAdapter.fromCsvString("city,sales\nOslo,10\nRome,30\nOslo,20\n", ',')
  private val spec = """{"mark":"bar","encoding":{"x":{"field":"city","type":"nominal"},"y":{"field":"sales","type":"quantitative"}}}"""
  private val project = Project("eda")
  private val windows = mutableListOf<Frame>()

  /**
   * The empty-list check registers the factories and actions only once, even though each test
   * makes a new instance; click later finds the buttons by the texts set here.
   */
  init {
    if (MessagePartFactory.EP_NAME.extensionList.isEmpty()) {
      MessagePartFactory.EP_NAME.registerExtension(LetsPlotMessagePartFactory())
      MessagePartViewFactory.EP_NAME.registerExtension(LetsPlotMessagePartViewFactory())
      fun AnAction.named(text: String) = apply { templatePresentation.text = text }
      ActionManager.getInstance().registerAction("AIAssistant.LetsPlot.Cell", UpdateVisualizationCellAction().named("Update Cell"))
      ActionManager.getInstance().registerAction("AIAssistant.Chat.LetsPlot.actions", DefaultActionGroup(listOf(
        CompareSpecAction().named("Compare"), CopyVegaSpecAction().named("Copy Vega"), CopyProcessedSpecAction().named("Copy Processed"))))
    }
  }

  /**
   * Disposes every frame, including the diff window that Compare opens, so each test's
   * single-frame searches find only their own.
   */
  @AfterEach
  fun closeWindows() = SwingUtilities.invokeAndWait { Frame.getFrames().forEach { it.dispose() } }

  /** A message tied to a model with the cell, split into parts; the plot part's view is shown in a window that gives the project. */
  private fun show(cell: JupyterCell?): Pair<LetsPlotMessagePart, JFrame> {
    val chat = ChatSession(project)
    val message = MarkdownChatMessage(chat)
    project.service<LetsPlotEDAModelManager>().associate(message, LetsPlotEDAModel("001", frame, cell))
    // The plot block sits between two lines of text, so the message must split into a text part, a
    // plot part and a text part.
    message.updateText("Here it is:\n<lpeda-plot>\n{\"description\":\"Sales\",\"specification\":$spec}\n</lpeda-plot>\nDone.")
    assertEquals(listOf("TextMessagePart", "LetsPlotMessagePart", "TextMessagePart"), message.parts.map { it.javaClass.simpleName })
    val part = message.parts[1] as LetsPlotMessagePart
    // The view comes from the one registered view factory that accepts the part.
    val view = MessagePartViewFactory.EP_NAME.extensionList.single { it.isApplicable(part) }
      .createView(MessagePartViewContext(message), part, null) as LetsPlotMessagePartView
    lateinit var window: JFrame
    SwingUtilities.invokeAndWait {
      // The content panel supplies the project under CommonDataKeys.PROJECT, so actions run from
      // the toolbar can get it from their data context.
      val content = object : JPanel(BorderLayout()), UiDataProvider {
        override fun uiDataSnapshot(sink: DataSink) = sink.set(CommonDataKeys.PROJECT, project)
      }
      content.add(view.component)
      window = JFrame("chat").apply { contentPane = content; setBounds(0, 0, 500, 450); isVisible = true }
    }
    // waitForIdle lets layout and painting finish before the test reads components or pixels.
    Robot().waitForIdle()
    return part to window
  }

  /**
   * Walks the component tree depth first, each parent before its children.
   */
  private fun components(root: Component): List<Component> = listOf(root) + ((root as? Container)?.components.orEmpty().flatMap { components(it) })

  /**
   * Runs block on the Swing event thread and returns its value, which must not be null because of
   * the !!.
   */
  private fun <T> onEdt(block: () -> T): T {
    var result: T? = null
    SwingUtilities.invokeAndWait { result = block() }
    return result!!
  }

  /**
   * Clicks the one visible toolbar button with that text on the event thread, then waits for
   * whatever the click shows.
   */
  private fun click(window: JFrame, text: String) {
    SwingUtilities.invokeAndWait { components(window).filterIsInstance<ActionButton>().single { it.isVisible && it.presentation.text == text }.click() }
    Robot().waitForIdle()
  }

  /**
   * Reads the system clipboard as a string; this fails if the clipboard holds no text.
   */
  private fun clipboard() = Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor) as String

  @Test
  fun `a message with a plot part becomes a plot part whose view shows the plot`() {
    val (part, window) = show(null)
    assertEquals("{\"description\":\"Sales\",\"specification\":$spec}", part.spec)
    assertSame(frame, part.dataFrame)
    // The factory does not make a plot part from a user's own message, even when that message
    // holds the tag.
    assertFalse(LetsPlotMessagePartFactory().isApplicable(MessagePartContext(UserMessage(part.message.chat, "<lpeda-plot>{}</lpeda-plot>"))))

    val viewer = onEdt { components(window).filterIsInstance<LetsPlotEDAViewer>().single() }
    // The viewer's spec carries the frame's rows inline under data.values, with numbers as
    // integers.
    assertEquals(listOf(mapOf("city" to "Oslo", "sales" to 10), mapOf("city" to "Rome", "sales" to 30), mapOf("city" to "Oslo", "sales" to 20)),
                 (viewer.getSpecification()["data"] as Map<*, *>)["values"])
    val bounds = onEdt { Rectangle(viewer.locationOnScreen, viewer.size) }
    val image = Robot().createScreenCapture(bounds)
    // Counts pixels whose red and blue channels differ by more than 60. For example, RGB (76, 120,
    // 168) differs by 92 and counts, while a grey (200, 200, 200) differs by 0 and does not.
    val marked = (0 until image.width).sumOf { x ->
      (0 until image.height).count { y -> image.getRGB(x, y).let { abs((it shr 16 and 255) - (it and 255)) > 60 } }
    }
    // More than 500 such coloured pixels shows that the bars were actually drawn.
    assertTrue(marked > 500, "coloured pixels of the plot's marks: $marked")
    // Without a notebook cell the update action hides itself.
    assertEquals(listOf("Compare", "Copy Vega", "Copy Processed"), onEdt { components(window).filterIsInstance<ActionButton>().filter { it.isVisible }.map { it.presentation.text } })

    val md = StringWriter()
    val html = StringWriter()
    // A second view of the same part writes its content: the markdown wraps the block in an lpeda
    // code fence, and the HTML escapes the tag.
    MessagePartViewFactory.EP_NAME.extensionList.single().createView(MessagePartViewContext(part.message), part, null).writeContent(md, html)
    assertTrue(md.toString().startsWith("```lpeda\n<lpeda-plot>") && "&lt;lpeda-plot&gt;" in html.toString())
  }

  @Test
  fun `the toolbar compares the specs, copies the Vega and the processed spec and updates the visualization cell`() {
    // Here the model carries a visualization cell, so the Update Cell button is shown too.
    val cell = JupyterCell(JupyterCellType.VISUALIZATION, "", frame)
    val (_, window) = show(cell)
    val vegaSpec = onEdt { components(window).filterIsInstance<LetsPlotEDAViewer>().single().getSpecification() }
    // The expected processed spec is the viewer's Vega-Lite spec converted to a Lets-Plot spec,
    // run through processRawSpecs and dumped as JSON.
    val processed = PlotSpecsUtil.dumpAsJsonString(MonolithicCommon.processRawSpecs(VegaLiteConverter.toLetsPlotSpec(vegaSpec), false))

    click(window, "Compare")
    // Compare opens a second frame, which must be the only showing frame besides the chat window.
    val diff = onEdt { Frame.getFrames().single { it !== window && it.isShowing } }
    assertEquals("Vega-Lite Spec and Processed Plot Spec", diff.title)
    // The diff window's two text areas hold the Vega-Lite JSON first and the processed spec
    // second.
    assertEquals(listOf(PlotSpecsUtil.dumpAsJsonString(vegaSpec), processed), onEdt { components(diff).filterIsInstance<JTextArea>().map { it.text } })

    click(window, "Copy Vega")
    assertEquals(PlotSpecsUtil.dumpAsJsonString(vegaSpec), clipboard())
    click(window, "Copy Processed")
    assertEquals(processed, clipboard())

    click(window, "Update Cell")
    // Update Cell stores the viewer's Vega-Lite spec, as JSON, in the cell's visualization
    // metadata.
    assertEquals(PlotSpecsUtil.dumpAsJsonString(vegaSpec), cell.getVisualizationMetadataOrDefault().spec)
  }
}
