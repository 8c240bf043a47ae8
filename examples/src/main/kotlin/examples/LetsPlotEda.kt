/*
 * Plays both host and model around the plug-in's letsPlotEda code. The host part registers the
 * message and view factories and the actions, creates the chat, and selects a notebook editor. It
 * must do this before the service is asked for the model, because the service reads that editor.
 * The model part is the callback given to the agent run. It asks for VisualizationTool with the
 * spec once, then answers with the tool's result. The single recorded operation feeds displayPlot.
 * The last chat message is then turned into a view and shown. From there the main thread drives
 * Swing only through onEdt and Robot, reading texts, pixels and the clipboard after each click.
 */
package examples

import ai.koog.agents.core.agent.Message
import com.intellij.charts.dataframe.DataFrameCSVAdapter
import com.intellij.charts.dataframe.analyzing.CsvFileAnalyzer
import com.intellij.dataspell.jupyter.customCells.visualization.getVisualizationMetadataOrDefault
import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.LetsPlotEDAViewer
import com.intellij.jupyter.core.jupyter.editor.JupyterFileEditor
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.jupyter.core.jupyter.nbformat.JupyterNotebook
import com.intellij.ml.llm.core.chat.messages.MarkdownChatMessage
import com.intellij.ml.llm.core.chat.parts.MessagePartFactory
import com.intellij.ml.llm.core.chat.session.ChatSession
import com.intellij.ml.llm.core.chat.ui.chat.parts.MessagePartViewContext
import com.intellij.ml.llm.core.chat.ui.chat.parts.MessagePartViewFactory
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.LetsPlotEDAAgentContext
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.LetsPlotEDAAgentSupport
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.LetsPlotMessagePart
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.LetsPlotMessagePartFactory
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.LetsPlotMessagePartView
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.LetsPlotMessagePartViewFactory
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions.CompareSpecAction
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions.CopyProcessedSpecAction
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions.CopyVegaSpecAction
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions.UpdateVisualizationCellAction
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.service.LetsPlotEDAService
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.tools.VisualizationToolUtil
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.utils.SystemPromptTemplate
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Frame
import java.awt.Rectangle
import java.awt.Robot
import java.awt.Toolkit
import java.awt.Window
import java.awt.datatransfer.DataFlavor
import java.awt.event.InputEvent
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.AbstractButton
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.text.JTextComponent
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType
import kotlin.math.abs
import kotlin.system.exitProcess

/**
 * letsPlotEda on a Vega-Lite spec file and a CSV file (arguments), the example playing the
 * model's part: the host's notebook editor shows the CSV's data in a selected visualization cell, from
 * which the plug-in's service takes the model; it renders the system prompt for the data, calls the
 * agent's tool with the spec (a file that is not JSON as its text, titled by its name) and
 * answers with the tool's reply; prints the checked spec, the reply and the recorded operation and
 * writes the plot as an .lpeda file. The plot's chat message is turned into its part and view, shown
 * in a window, and the view's toolbar buttons are clicked (java.awt.Robot): compare specs, copy the
 * Vega spec, copy the processed spec, update the visualization cell. An optional third argument
 * keeps the windows open that many seconds.
 */
fun main(args: Array<String>) {
    // Fewer than two arguments stops the run before any file is read.
    if (args.size < 2) error("usage: LetsPlotEda <spec.json> <data.csv> [seconds]")
    val specText = File(args[0]).readText()
    val csvText = File(args[1]).readText()
    // Only the detected delimiter is taken from the analysis, to parse the data frame.
    val delimiter = CsvFileAnalyzer().apply { startAnalysis(csvText) }.getCurrentResult().delimiter
    val frame = DataFrameCSVAdapter.fromCsvString(csvText, delimiter)

    // The host's part: the project, the plug-in's registrations, the chat, and the notebook editor
    // whose selected visualization cell holds the CSV's data (as the kernel gives it); the plug-in's
    // service takes the model from that editor.
    val project = Project("letsPlotEda", Files.createTempDirectory("lpeda").toString())
    MessagePartFactory.EP_NAME.registerExtension(LetsPlotMessagePartFactory())
    MessagePartViewFactory.EP_NAME.registerExtension(LetsPlotMessagePartViewFactory())
    // The texts set through named are the button texts that click looks for later.
    ActionManager.getInstance().registerAction("AIAssistant.LetsPlot.Cell", UpdateVisualizationCellAction().named("Update Cell"))
    ActionManager.getInstance().registerAction("AIAssistant.Chat.LetsPlot.actions", DefaultActionGroup(listOf(
        CompareSpecAction().named("Compare Specs"), CopyVegaSpecAction().named("Copy Vega Spec"), CopyProcessedSpecAction().named("Copy Processed Spec"))))
    val chat = ChatSession(project)
    // The visualization cell has empty source and holds the CSV's data frame. This cell is what
    // Update Cell later writes to.
    val cell = JupyterCell(JupyterCellType.VISUALIZATION, "", frame)
    val notebookFile = VirtualFile(Path.of(project.basePath!!, File(args[1]).nameWithoutExtension + ".ipynb"))
    FileEditorManager.getInstance(project).selectedEditor = JupyterFileEditor(project, notebookFile, JupyterNotebook(listOf(cell)))
    // Stops the run when the service finds no data in the selected editor.
    val model = runBlocking { project.service<LetsPlotEDAService>().findLetsPlotEDA() } ?: error("no data in the selected editor")

    println("== System prompt\n" + SystemPromptTemplate.SINGLE_SHOT.render(model))
    val context = LetsPlotEDAAgentContext(chat, model)
    // A spec that is not a JSON object goes to the tool as it is, which answers it.
    val spec = runCatching { Json.parseToJsonElement(specText).jsonObject }.getOrNull()
    // The title can be a plain string or an object with a text field. Both {"title":"Sales"} and
    // {"title":{"text":"Sales"}} give Sales.
    val title = spec?.get("title")?.let { (it as? JsonObject)?.get("text") ?: it }?.jsonPrimitive?.content ?: File(args[0]).nameWithoutExtension
    // The tool always receives the raw file text as plotSpecification, whether or not it parsed.
    val toolArgs = JsonObject(mapOf("plotTitle" to JsonPrimitive(title),
        "plotDescription" to JsonPrimitive(spec?.get("description")?.jsonPrimitive?.content ?: title), "plotSpecification" to JsonPrimitive(specText)))
    val reply = runBlocking {
        // The callback answers each model turn. While the last message is anything other than a
        // tool result, it asks for VisualizationTool with toolArgs. Once the tool's result comes
        // back, it replies as the assistant with that content.
        LetsPlotEDAAgentSupport(context, emptyList(), SystemPromptTemplate.SINGLE_SHOT).run("Plot the data") { messages, _ ->
            val last = messages.last()
            if (last is Message.ToolResult) Message.Assistant(last.content) else Message.ToolCall("VisualizationTool", toolArgs.toString())
        }
        // The reply is read from the context after the run returns.
        context.awaitResult()
    }
    println("== Reply: $reply")
    // No operation, or more than one, ends the run with status 1.
    val operation = context.operations.singleOrNull() ?: run { println("== No plot recorded: the checks sent the spec back"); exitProcess(1) }
    println("== Operation '${operation.title}', checked spec:\n${operation.specContent}")
    // The recorded spec is a JSON object. Its description must be a primitive, and its
    // specification is passed on re-serialised with toString.
    val recorded = Json.parseToJsonElement(operation.specContent).jsonObject
    val description = recorded["description"]!!.jsonPrimitive.content
    // Only the second value of displayPlot's result is printed.
    println("== " + runBlocking { VisualizationToolUtil.displayPlot(project, operation.title, description, recorded["specification"].toString()) }.second)

    // The message displayPlot adds is expected to be the chat's last one, and a markdown message.
    // single then requires exactly one LetsPlot part in it.
    val message = chat.messages.last() as MarkdownChatMessage
    val part = message.parts.filterIsInstance<LetsPlotMessagePart>().single()
    // The first registered view factory that accepts the part builds the view.
    val view = MessagePartViewFactory.EP_NAME.extensionList.first { it.isApplicable(part) }
        .createView(MessagePartViewContext(message), part, null) as LetsPlotMessagePartView
    println("== Message parts: " + message.parts.joinToString { it.javaClass.simpleName })

    lateinit var window: JFrame
    // invokeAndWait makes sure window is set before the main thread goes on to read it.
    SwingUtilities.invokeAndWait {
        // The host's frame gives the project to the actions of the components in it.
        val content = object : JPanel(BorderLayout()), UiDataProvider {
            override fun uiDataSnapshot(sink: DataSink) = sink.set(CommonDataKeys.PROJECT, project)
        }
        content.add(view.component)
        window = JFrame("Assistant: ${operation.title}").apply { contentPane = content; setSize(640, 520); isVisible = true }
    }
    // Each Robot event is followed by a 50 ms pause. waitForIdle plus the 500 ms sleep gives the
    // plot time to paint before it is read.
    val robot = Robot().apply { autoDelay = 50 }
    robot.waitForIdle()
    Thread.sleep(500)
    println("== Shown: " + onEdt { texts(window) })
    val viewer = onEdt { components(window).first { it is LetsPlotEDAViewer } }
    val shot = robot.createScreenCapture(onEdt { Rectangle(viewer.locationOnScreen, viewer.size) })
    // Checks every pixel and counts those whose red and blue channels differ by more than 60.
    // Whites and greys have equal channels, so they are never counted. A pure red 0xFF0000 differs
    // by 255 and is counted.
    val coloured = (0 until shot.width).sumOf { x -> (0 until shot.height).count { y -> shot.getRGB(x, y).let { abs((it shr 16 and 255) - (it and 255)) > 60 } } }
    println("== Plot on screen: ${shot.width}x${shot.height}, $coloured coloured pixels of its marks")

    // Moves the real mouse to the centre of the button and presses there. The press lands on
    // whatever is at that point on screen, so the window has to be on top.
    fun click(text: String) {
        // The button is looked up again for every click, because the tree can change after earlier
        // clicks.
        val button = onEdt { components(window).filterIsInstance<ActionButton>().first { it.isShowing && it.presentation.text == text } }
        val at = onEdt { button.locationOnScreen.apply { translate(button.width / 2, button.height / 2) } }
        robot.mouseMove(at.x, at.y)
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK)
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
        robot.waitForIdle()
        Thread.sleep(300)
    }
    click("Compare Specs")
    // A spec the plot can't be read from (the view says so) opens no diff window.
    val diff = onEdt { Frame.getFrames().firstOrNull { it !== window && it.isShowing } }
    if (diff == null) println("== No diff window") else {
        // A text of one line is printed as it is, and a longer one as its number of lines.
        println("== Diff window '${diff.title}': " + onEdt { texts(diff).map { it.lines().singleOrNull() ?: "${it.lines().size} lines" } })
        onEdt { diff.dispose() }
    }
    click("Copy Vega Spec")
    println("== Clipboard after Copy Vega Spec:\n" + clipboard())
    click("Copy Processed Spec")
    println("== Clipboard after Copy Processed Spec:\n" + clipboard())
    // Update Cell acts on the notebook cell built above. Its metadata spec and execution count are
    // then read back from that same object.
    click("Update Cell")
    println("== Cell metadata spec:\n" + cell.getVisualizationMetadataOrDefault().spec.lines().take(6).joinToString("\n") + "\n...")
    println("== Cell runs: ${cell.executionCount}")

    // The optional third argument keeps the windows open for that many seconds. exitProcess is
    // still needed, because open Swing windows keep the JVM running.
    args.getOrNull(2)?.toLong()?.let { Thread.sleep(it * 1000) }
    exitProcess(0)
}

/**
 * Sets the text shown for the action and returns the same action, so it can be used inline where
 * it is registered.
 */
private fun <T : AnAction> T.named(text: String): T = apply { templatePresentation.text = text }

/**
 * Runs the block on the event thread and waits for it. Any exception is caught there and rethrown
 * on the calling thread, instead of coming back wrapped by invokeAndWait. It must not be called
 * from the event thread itself.
 */
private fun <T> onEdt(block: () -> T): T {
    var result: Result<T>? = null
    SwingUtilities.invokeAndWait { result = runCatching(block) }
    return result!!.getOrThrow()
}

/**
 * Builds the whole tree eagerly, root first and depth-first. It is called again on every use, so
 * it reflects the current components.
 */
private fun components(root: Component): List<Component> =
    listOf(root) + ((root as? Container)?.components.orEmpty().flatMap { components(it) })

/** The texts that a window's labels, buttons and text components show. */
private fun texts(window: Window): List<String> = components(window).filter { it.isShowing }.mapNotNull {
    // Toolbar buttons are shown in brackets using their presentation text. Other buttons appear
    // only when they have text, and text components give their whole text.
    when (it) {
        is JLabel -> it.text
        is ActionButton -> "[${it.presentation.text}]"
        is AbstractButton -> it.text.takeIf { text -> text.isNotEmpty() }?.let { text -> "[$text]" }
        is JTextComponent -> it.text
        else -> null
    }
}

/**
 * Long clipboard text is cut to its first 8 lines plus a count. For 20 lines that is 8 lines and
 * "... (20 lines)", while exactly 8 lines come back unchanged.
 */
private fun clipboard(): String =
    (Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor) as String).lines().let { lines ->
        if (lines.size > 8) (lines.take(8) + "... (${lines.size} lines)").joinToString("\n") else lines.joinToString("\n")
    }
