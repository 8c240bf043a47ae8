/*
 * Registers the toolbar actions and the settings page first, then builds the chart page on the
 * Swing event thread, where the page can find them. When a seconds argument is given, three
 * one-shot timers drive the rest of the run on that same thread. At half the time the window is
 * read, at three quarters the chart is exported, and at the full time the process ends. The screen
 * reading and the export both find their targets by walking the component tree with components.
 * Neither keeps any state beyond the frame and page passed in.
 */
package examples

import com.intellij.charts.core.ChartPage
import com.intellij.charts.dataframe.DataFrameCSVAdapter
import com.intellij.charts.dataframe.analyzing.CsvFileAnalyzer
import com.intellij.charts.settings.SeriesSettingsPanel
import com.intellij.charts.style.ChartsConfigurable
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Rectangle
import java.awt.Robot
import java.awt.Window
import java.io.File
import javax.imageio.ImageIO
import javax.swing.JFileChooser
import javax.swing.JFrame
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.Timer
import kotlin.system.exitProcess

/**
 * Charts UI: opens a chart page on a CSV file (first argument) in a frame, with its
 * toolbar and the series settings beside the chart. With a number of seconds (second argument),
 * it prints what the window shows (read from the screen) half way, and closes at the end; with a
 * PNG path (third argument) it saves the chart there through the toolbar's export action, answering
 * the save dialog as a user would.
 */
fun main(args: Array<String>) {
    val file = File(args.firstOrNull() ?: error("usage: ChartsUi <file.csv> [seconds] [chart.png]"))
    // The seconds argument is parsed with toInt, so it must be a whole number. Without it, the
    // timers are never started.
    val seconds = args.getOrNull(1)?.toInt()
    val png = args.getOrNull(2)?.let(::File)
    val text = file.readText()

    // The host's part: the actions, the group and the settings page from the plug-in's descriptor.
    val actionManager = ActionManager.getInstance()
    // Each action class is loaded by name and built through its no-argument constructor. The
    // titles set here are the texts that printScreen prints and exportTo searches for, so "Export
    // to PNG" has to match in both places.
    val actions = listOf(
        "ExportChartToPngAction" to "Export to PNG", "ShowSeriesSettingsAction" to "Series Settings", "ShowChartSettingsAction" to "Chart Settings",
    ).map { (name, title) ->
        (Class.forName("com.intellij.charts.actions.$name").getDeclaredConstructor().newInstance() as AnAction).also { it.templatePresentation.text = title }
    }
    // All three actions go into one group, registered under this id before any chart page is
    // built.
    actionManager.registerAction("LetsPlot.Charts.Toolbar.Actions", DefaultActionGroup(actions))
    ShowSettingsUtilImpl.CONFIGURABLES.registerExtension(ChartsConfigurable())

    SwingUtilities.invokeLater {
        val analyzer = CsvFileAnalyzer(rowsCount = 10)
        // The analysis runs right away on the whole text. Only the delimiter of its current result
        // is used, to parse the frame.
        analyzer.startAnalysis(text)
        val dataFrame = DataFrameCSVAdapter.fromCsvString(text, analyzer.getCurrentResult().delimiter)
        val page = ChartPage(mode = SeriesSettingsPanel.Mode.WITH_COLUMNS_LIST)
        page.assignDataFrame(dataFrame)
        page.addToolbar(BorderLayout.NORTH)
        // The series settings are opened only when the page is not already showing settings.
        if (!page.settingsShown) page.showSeriesSettings(true)

        // The frame holds the project the actions find in their data context.
        val project = Project(file.nameWithoutExtension)
        // The content panel answers data requests with the project, so an action started from a
        // button inside the frame finds one in its data context.
        val content = object : JPanel(BorderLayout()), UiDataProvider {
            override fun uiDataSnapshot(sink: DataSink) {
                sink[CommonDataKeys.PROJECT] = project
            }
        }
        content.add(page.component)
        val frame = JFrame("Chart: ${file.name}")
        // Closing the frame by hand ends the process, just as the last timer does.
        frame.defaultCloseOperation = JFrame.EXIT_ON_CLOSE
        frame.contentPane = content
        frame.setSize(1100, 700)
        frame.isVisible = true

        // Without a seconds argument, the frame stays open until the user closes it.
        if (seconds == null) return@invokeLater
        // The three timers start together, so their delays count from the same moment. For 8
        // seconds they fire at 4000, 6000 and 8000 ms. Setting isRepeats to false makes each one
        // fire only once.
        Timer(seconds * 500) { printScreen(frame, page) }.apply { isRepeats = false }.start()
        Timer(seconds * 750) {
            if (png != null) exportTo(page, png)
        }.apply { isRepeats = false }.start()
        Timer(seconds * 1000) {
            frame.dispose()
            exitProcess(0)
        }.apply { isRepeats = false }.start()
    }
}

/**
 * Lazily walks the tree depth-first, giving the root first and then each child's whole subtree in
 * order.
 */
private fun components(root: Component): Sequence<Component> =
    sequenceOf(root) + ((root as? Container)?.components?.asSequence()?.flatMap(::components) ?: emptySequence())

/** Prints the toolbar, the series settings and what the screen shows of the plot. */
private fun printScreen(frame: JFrame, page: ChartPage) {
    // Only buttons that are actually on screen are listed. The text is "?" when a button's
    // presentation has none.
    val buttons = components(frame).filterIsInstance<ActionButton>().filter { it.isShowing }
    println("buttons: " + buttons.joinToString { it.presentation.text ?: "?" })
    println("settings: " + page.getSettings().seriesSettings.joinToString { it.toJson().toString() })
    val plot = components(frame).firstOrNull { it.javaClass.simpleName == "PlotComponent" && it.isShowing }
    if (plot == null) {
        println("plot: none shown")
        return
    }
    val bounds = Rectangle(plot.locationOnScreen, plot.size)
    val image = Robot().createScreenCapture(bounds)
    val colors = mutableMapOf<Int, Int>()
    // Samples every second pixel in both directions, which is about a quarter of the plot, and
    // counts how many samples have each colour.
    for (x in 0 until image.width step 2) for (y in 0 until image.height step 2) colors.merge(image.getRGB(x, y), 1, Int::plus)
    // The most frequent colour is taken to be the background.
    val background = colors.maxBy { it.value }.key
    // Integer percentage of samples that are not the background. For example, 1000 samples with
    // 900 of the background colour give 100 * 100 / 1000 = 10.
    val marked = colors.filterKeys { it != background }.values.sum() * 100 / colors.values.sum()
    // Only colours seen in more than 20 samples are counted, so rare edge shades do not add to the
    // total.
    println("screen: plot ${bounds.width}x${bounds.height} at (${bounds.x}, ${bounds.y}), $marked% drawn over the background, ${colors.count { it.value > 20 }} colours")
}

/** Presses the export button; the save dialog that opens is given the path and approved. */
private fun exportTo(page: ChartPage, png: File) {
    // The polling starts before the button is pressed. That way it is already running if the save
    // dialog opens while the click is being handled. It checks every 200 ms across all showing
    // windows.
    Timer(200) { event ->
        val chooser = Window.getWindows().filter { it.isShowing }.flatMap { components(it).toList() }.filterIsInstance<JFileChooser>().firstOrNull()
        if (chooser != null) {
            (event.source as Timer).stop()
            chooser.selectedFile = png.absoluteFile
            chooser.approveSelection()
        }
    }.start()
    val export = components(page.component).filterIsInstance<ActionButton>().first { it.presentation.text == "Export to PNG" }
    // The file is read back only after click returns. Its size is printed from the image that was
    // read.
    export.click()
    val image = ImageIO.read(png)
    println("exported: ${png.path} ${image.width}x${image.height}")
}
