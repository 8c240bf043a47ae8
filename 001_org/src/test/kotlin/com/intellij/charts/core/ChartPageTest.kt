/*
 * Exercises a chart page in a shown frame. A page is built over a four-row data frame and
 * displayed. Its plot is captured from the screen to measure how much of it is drawn in the first
 * palette colour. Settings changes, toolbar actions and PNG export are then driven through Swing
 * on the event thread. Each test keeps its frame in `frame` so the after-test hook can dispose it.
 * The last test checks a plot panel on its own, using a provider that blocks while it builds.
 */
package com.intellij.charts.core

import com.intellij.charts.actions.ExportChartToPngAction
import com.intellij.charts.actions.ShowChartSettingsAction
import com.intellij.charts.actions.ShowSeriesSettingsAction
import com.intellij.charts.answerSaveDialog
import com.intellij.charts.await
import com.intellij.charts.button
import com.intellij.charts.dataframe.DataFrameImpl
import com.intellij.charts.dataframe.columns.IntColumn
import com.intellij.charts.dataframe.columns.StringColumn
import com.intellij.charts.edt
import com.intellij.charts.find
import com.intellij.charts.screenOf
import com.intellij.charts.settings.SeriesSettingsPanel
import com.intellij.charts.settings.data.BarSeriesSettings
import com.intellij.charts.settings.data.LineSeriesSettings
import com.intellij.charts.showInFrame
import com.intellij.charts.style.ChartsConfigurable
import com.intellij.charts.style.ChartsConfig
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import java.awt.Dimension
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JProgressBar
import javax.swing.JRadioButton
import javax.swing.SwingUtilities
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import org.jetbrains.letsPlot.awt.plot.component.PlotComponentProvider
import org.jetbrains.letsPlot.core.util.sizing.SizingPolicy

class ChartPageTest {
    /**
     * Shared by page(). The first test expects the page built over these two columns to start with
     * exactly one bar series.
     */
    private val df = DataFrameImpl(mutableListOf(StringColumn("shop", listOf("a", "b", "a", "c")), IntColumn("units", listOf(3, 5, 4, 2))))
    /**
     * Saved and exported PNGs are written here.
     */
    private val dir = Files.createTempDirectory("charts").toFile()
    private var frame: JFrame? = null

    @AfterTest
    fun close() {
        // Disposed on the event thread. If a test failed before showing a frame, `frame` is null
        // and nothing is done.
        frame?.let { edt { it.dispose() } }
    }

    /**
     * The page is built on the event thread in WITHOUT_COLUMNS_LIST mode, and the shared data
     * frame is assigned before it is returned.
     */
    private fun page() = edt { ChartPage(mode = SeriesSettingsPanel.Mode.WITHOUT_COLUMNS_LIST).apply { assignDataFrame(df) } }

    /** The plot component the page shows once laid out, and the share (per mille) of its screen in the series colour. */
    private fun shownPlot(page: ChartPage, other: Any? = null): Pair<Any, Int> {
        // The block yields null until the plot panel has a single child that is showing and is not
        // `other`. Passing the previous plot therefore waits for a redraw to replace it.
        val plot = await { page.component.find<ChartPlotPanel>()?.components?.singleOrNull()?.takeIf { it !== other && it.isShowing } }
        Thread.sleep(100)
        val image = screenOf(plot)
        val color = ChartsConfig.instance.settings.getPaletteColor(0).rgb
        // Only pixels exactly equal to palette colour 0 are counted, with no tolerance for blended
        // edges.
        val marked = (0 until image.width).sumOf { x -> (0 until image.height).count { y -> image.getRGB(x, y) == color } }
        // Integer per mille, truncated. For example, 40 000 matching pixels in a 400×300 capture
        // give 40 000·1000/120 000 = 333.
        return plot to marked * 1000 / (image.width * image.height)
    }

    private fun File.pngSize() = ImageIO.read(this).let { it.width to it.height }

    @Test
    fun `a chart page shows its plot, redraws and notifies on a settings change, and saves it as PNG`() {
        val page = page()
        var changes = 0
        // The count is expected to be exactly one after switching the series type to Line.
        page.addChangeListener { changes++ }
        frame = showInFrame(page.component)
        assertIs<BarSeriesSettings>(page.getSettings().seriesSettings.single())
        val (bars, barShare) = shownPlot(page)
        // Bars must cover more than a tenth of the captured plot in the series colour.
        assertTrue(barShare > 100, "bars drawn: $barShare")

        edt { page.showSeriesSettings(true) }
        edt { page.component.button("Line").click() }
        assertEquals(1, changes)
        assertIs<LineSeriesSettings>(page.getSettings().seriesSettings.single())
        val (line, lineShare) = shownPlot(page, bars)
        // The line must cover at least 1 per mille and less than a tenth of the bar share. A bar
        // share of 300 allows 1 to 29.
        assertTrue(lineShare in 1 until barShare / 10, "a line drawn: $lineShare")

        val png = File(dir, "chart.png")
        // The next save dialog is answered with this file.
        answerSaveDialog(png)
        edt { page.saveAsImage(Project("test")) }
        // The written image must match the size of the plot's parent, which is read on the event
        // thread.
        assertEquals(edt { (line as java.awt.Component).parent.width to line.parent.height }, png.pngSize())
    }

    @Test
    fun `toolbar actions, export writes a PNG, the toggle shows and hides the series settings, the settings action opens the style page`() {
        // The actions get texts so that button("Export"), button("Series") and button("Style") can
        // find them in the toolbar.
        ActionManager.getInstance().registerAction("LetsPlot.Charts.Toolbar.Actions", DefaultActionGroup(
            ExportChartToPngAction().apply { templatePresentation.text = "Export" },
            ShowSeriesSettingsAction().apply { templatePresentation.text = "Series" },
            ShowChartSettingsAction().apply { templatePresentation.text = "Style" },
        ))
        ShowSettingsUtilImpl.CONFIGURABLES.registerExtension(ChartsConfigurable())
        val page = page()
        edt { page.addToolbar(BorderLayout.NORTH) }
        frame = showInFrame(page.component)
        // Waits for the first plot before any action is used.
        shownPlot(page)

        val png = File(dir, "exported")
        answerSaveDialog(png)
        edt { page.component.button("Export").click() }
        // Saved as "exported" but read as "exported.png", so export adds the extension.
        assertTrue(File(dir, "exported.png").pngSize().first > 100)

        edt { page.component.button("Series").click() }
        // The first click shows the series settings panel; the second hides it again.
        assertTrue(edt { page.settingsShown && page.component.find<SeriesSettingsPanel>() != null })
        edt { page.component.button("Series").click() }
        assertEquals(false, edt { page.settingsShown })

        // Queued with invokeLater rather than run through edt, leaving the test thread free to
        // wait for the Settings dialog.
        SwingUtilities.invokeLater { page.component.button("Style").click() }
        val dialog = await { java.awt.Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing && it.title == "Settings" } }
        // The dialog is expected to open on the chart style page, with its "Default" scheme
        // selected.
        assertTrue(edt { dialog.find<JRadioButton> { it.text == "Default" }?.isSelected == true })
        edt { dialog.find<JButton> { it.text == "Cancel" }!!.doClick() }
        // Waits until Cancel has closed the dialog.
        await { dialog.takeUnless { it.isShowing } }
    }

    @Test
    fun `a plot panel shows a progress bar while a slow plot is built, then the plot`() {
        val plot = JLabel("plot")
        val panel = edt {
            ChartPlotPanel(object : PlotComponentProvider {
                // Each build sleeps 1.5 s before returning the label, so the panel's progress bar
                // can be seen first.
                override fun createComponent(containerSize: Dimension?, sizingPolicy: SizingPolicy): JComponent = plot.also { Thread.sleep(1500) }
            })
        }
        frame = showInFrame(panel)
        // The progress bar must appear first, and the label must show afterwards.
        await { panel.find<JProgressBar>() }
        await { plot.takeIf { it.isShowing } }
    }
}
