/*
 * Hosts a Lets-Plot chart in a splitter whose first side shows the plot or an empty-state
 * placeholder and whose second side may hold a series settings panel. A caller first hands over a
 * data frame through assignDataFrame. That method either adapts the existing series settings to
 * the new frame or asks SeriesSuggester for one, then passes the result to applySettings.
 * applySettings turns each series into Lets-Plot features, adds a theme, processes the spec and
 * swaps in a new plot panel. Edits made in the settings panel call applySettings and then notify
 * the registered change listeners.
 */
package com.intellij.charts.core

import com.intellij.charts.analyser.SeriesSuggester
import com.intellij.charts.core.axes.settings.AxesSettings
import com.intellij.charts.core.settings.ChartSettings
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.SeriesSettingsPanel
import com.intellij.charts.statistics.ChartsUsagesCollector
import com.intellij.charts.style.ChartsConfig
import com.intellij.charts.utils.ChartMessagesBundle.message
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.ImageUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.image.BufferedImage
import java.beans.BeanProperty
import java.io.File
import javax.imageio.ImageIO
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.ChangeListener
import org.jetbrains.letsPlot.awt.plot.swing.SwingPlotComponentProvider
import org.jetbrains.letsPlot.core.util.MonolithicCommon
import org.jetbrains.letsPlot.intern.Feature
import org.jetbrains.letsPlot.intern.layer.geom.PieAesthetics
import org.jetbrains.letsPlot.intern.toSpec
import org.jetbrains.letsPlot.letsPlot
import org.jetbrains.letsPlot.themes.elementLine
import org.jetbrains.letsPlot.themes.elementRect
import org.jetbrains.letsPlot.themes.elementText
import org.jetbrains.letsPlot.themes.theme
import org.jetbrains.letsPlot.themes.themeClassic

/**
 * chartSettings is replaced each time a change is applied, while mode is only handed on to each
 * settings panel created here.
 */
open class ChartPage(
    private var chartSettings: ChartSettings = ChartSettings(AxesSettings(), emptyList()),
    private val mode: SeriesSettingsPanel.Mode
) : Disposable {

    /**
     * Must be set through assignDataFrame before createSettings or createSeriesSettingsPanel runs,
     * since both read it.
     */
    lateinit var dataFrame: DataFrame
        protected set
    /**
     * Stays uninitialized until applySettings builds a non-empty chart, which is why dispose and
     * saveAsImage check isPlotInitialized first.
     */
    protected lateinit var plot: ChartPlotPanel
    /**
     * The first component gets 75% of the space and holds the plot or the placeholder; the second
     * holds the settings panel or is null.
     */
    private val chartSplitter = OnePixelSplitter(false, 0.75f)

    /**
     * The root panel publishes this page under CHART_PAGE_DATA_KEY, so toolbar actions that target
     * this panel can find the page in their data context.
     */
    val component: JPanel = object : JPanel(BorderLayout()), UiDataProvider {
        override fun updateUI() {
            super.updateUI()
            // The background is read again on every look-and-feel update, so the panel follows
            // changes to the editor color scheme.
            background = EditorColorsManager.getInstance().globalScheme.defaultBackground
        }

        override fun uiDataSnapshot(sink: DataSink) {
            sink[CHART_PAGE_DATA_KEY] = this@ChartPage
        }
    }.apply {
        add(chartSplitter, BorderLayout.CENTER)
    }

    /**
     * True while a settings panel occupies the splitter's second slot.
     */
    val settingsShown: Boolean
        get() = chartSplitter.secondComponent != null

    private val isPlotInitialized: Boolean get() = this::plot.isInitialized

    /**
     * The page also counts as empty while the placeholder is showing, for example when the series
     * produced no features.
     */
    fun isEmpty() = chartSettings.seriesSettings.isEmpty() || chartSplitter.firstComponent is JBPanelWithEmptyText

    /**
     * With recreate false this works as a toggle: an open panel is disposed and removed, and
     * nothing new is shown. With recreate true, any open panel is replaced by a fresh one built
     * from the current settings. A null verticalSplit keeps the current orientation.
     */
    fun showSeriesSettings(recreate: Boolean, verticalSplit: Boolean? = null) {
        if (chartSplitter.secondComponent != null) {
            val seriesSettingsPanel = chartSplitter.secondComponent as SeriesSettingsPanel
            Disposer.dispose(seriesSettingsPanel)
            chartSplitter.secondComponent = null
            if (!recreate) return
        }
        val panelMain = createSeriesSettingsPanel()
        // Each edit re-applies the panel's settings, which does nothing when they equal the
        // current ones. Listeners are notified either way.
        panelMain.onChange = {
            applySettings(panelMain.settings)
            fireChangeEvent()
        }
        // Registering the panel under this page ties its lifetime to the page, so it is disposed
        // with the page if it was never closed.
        Disposer.register(this, panelMain)
        verticalSplit?.let {
            chartSplitter.orientation = it
        }
        chartSplitter.secondComponent = panelMain
    }

    private val listeners = arrayListOf<ChangeListener>()

    /**
     * Concatenates the features of all series in order. Each series receives the number of
     * features produced so far as its index: if the first series yields two features, the second
     * series receives 2.
     */
    private fun createSettings(settings: ChartSettings): List<Feature> {
        val result = arrayListOf<Feature>()
        settings.seriesSettings.forEach {
            result.addAll(it.getLetsPlotLayer(dataFrame, result.size))
        }
        return result
    }

    /**
     * Only the plot is disposed here, because settings panels are registered with Disposer under
     * this page.
     */
    override fun dispose() {
        if (isPlotInitialized) {
            plot.dispose()
        }
    }

    /**
     * Builds the theme for charts without pie layers. It uses the editor scheme's background and
     * the chart config's axis font and axis color, sizes the axis text to the editor font and
     * places the legend on the right.
     */
    private fun createLetsPlotTheme(): theme {
        val editorGlobalScheme = EditorColorsManager.getInstance().globalScheme
        val settings = ChartsConfig.getInstance().settings

        return theme(
            plotBackground = elementRect(editorGlobalScheme.defaultBackground),
            legendText = elementText(color = settings.axesFont.color.color),
            legendBackground = elementRect(editorGlobalScheme.defaultBackground),
            panelGrid = elementLine(color = settings.axesColor.color),
            axisText = elementText(
                color = settings.axesFont.color.color,
                size = editorGlobalScheme.editorFontSize
            )
        ).legendPositionRight()
    }

    /**
     * Wraps the processed spec in a Swing provider and in a ChartPagePlotPanel that keeps a
     * reference back to this page.
     */
    fun createPlot(processedSpec: MutableMap<String, Any>): ChartPlotPanel {
        val swing = ChartPlotComponentProviderSwing(processedSpec)
        return ChartPagePlotPanel(this@ChartPage, swing)
    }


    @BeanProperty(
        visualUpdate = true,
        description = "The alignment of the toolbar.",
        enumerationValues = ["BorderLayout.EAST", "BorderLayout.WEST", "BorderLayout.NORTH", "BorderLayout.SOUTH"])
    /**
     * alignment is compared with the string values of the BorderLayout constants. "North" and
     * "South" give a horizontal toolbar, and any other value gives a vertical one.
     */
    fun addToolbar(alignment: String) {
        val horizontal = alignment == "North" || alignment == "South"
        ActionManager.getInstance()
            .createActionToolbar("BDTChartToolbar", DefaultActionGroup(createActions()), horizontal)
            .apply {
                component.isOpaque = false
                // The toolbar targets the root panel, so its actions see this page through
                // CHART_PAGE_DATA_KEY.
                setTargetComponent(this@ChartPage.component)
            }
            .also {
                component.add(it.component, alignment)
            }
    }

    fun addChangeListener(listener: ChangeListener) {
        listeners.add(listener)
    }

    fun removeChangeListener(listener: ChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Listeners receive a null event, so they cannot read the source from it.
     */
    private fun fireChangeEvent() {
        listeners.forEach {
            it.stateChanged(null)
        }
    }

    /**
     * Does nothing until a plot exists, for example while the placeholder is shown.
     */
    fun saveAsImage(project: Project) {
        if (isPlotInitialized) {
            saveAsImage(project, plot)
        }
    }

    /**
     * Returns the children of the registered toolbar group, or an empty list when that group is
     * missing or is not a DefaultActionGroup.
     */
    open fun createActions(): List<AnAction> {
        val actionManager = ActionManager.getInstance()
        return (actionManager.getAction("LetsPlot.Charts.Toolbar.Actions") as? DefaultActionGroup)?.getChildren(actionManager)?.toList() ?: emptyList()
    }

    fun getSettings() = chartSettings

    /**
     * With checkModified true, settings equal to the current ones are skipped. The new settings
     * are stored before the chart is built, so they are kept even if they produce no features.
     */
    fun applySettings(settings: ChartSettings, checkModified: Boolean = true) {
        if (checkModified && settings == chartSettings) {
            return
        }
        chartSettings = settings
        var data = letsPlot()
        var emptyTheme = false

        createSettings(settings).forEach {
            // A single pie layer switches the whole chart to a classic theme with blank axes
            // instead of the themed grid.
            if (it is PieAesthetics) {
                emptyTheme = true
            }
            data += it
        }

        // With nothing to plot, the placeholder is shown and the settings panel is opened so that
        // series can be picked.
        if (data.features.isEmpty()) {
            chartSplitter.firstComponent = createEmptyPage()
            showSeriesSettings(true)
            return
        }

        val bg = EditorColorsManager.getInstance().globalScheme.defaultBackground
        if (emptyTheme) {
            data += themeClassic() + theme(
                plotBackground = elementRect(bg),
                legendBackground = elementRect(bg),
                legendText = elementText(color = ChartsConfig.getInstance().settings.axesFont.color.color),
                axis = "blank",
            )
        } else {
            data += createLetsPlotTheme()
        }

        // Lets-Plot turns the raw spec into the processed form that the Swing provider renders.
        val processedSpec = MonolithicCommon.processRawSpecs(
            data.toSpec(),
            frontendOnly = false
        )

        // The previous plot, if any, is disposed before it is replaced.
        if (isPlotInitialized) {
            plot.dispose()
        }
        plot = createPlot(processedSpec)
        chartSplitter.firstComponent = plot
    }

    /**
     * Subclasses may override this to supply another panel. init runs before the panel is
     * returned, and the panel reads dataFrame, so assignDataFrame must come first.
     */
    protected open fun createSeriesSettingsPanel(): SeriesSettingsPanel {
        return SeriesSettingsPanel(dataFrame, getSettings(), mode).apply {
            init()
        }
    }

    private fun createEmptyPage() = JBPanelWithEmptyText().apply {
        isOpaque = false
        emptyText
            .appendText(message("series.empty"), StatusText.DEFAULT_ATTRIBUTES)
            .appendSecondaryText(message("series.open.settings"), SimpleTextAttributes.LINK_ATTRIBUTES) {
                showSeriesSettings(true)
                ChartsUsagesCollector.settingsOpened.log()
            }
    }

    fun assignDataFrame(dataFrame: DataFrame) {
        this.dataFrame = dataFrame
        val currentSettings = getSettings()
        // Existing series are adapted to the new frame and always re-applied, skipping the
        // equality check, because equal settings still have to be rebuilt against different data.
        if (!currentSettings.isSeriesSettingsEmpty()) {
            applySettings(
                ChartSettings(
                    currentSettings.axesSettings,
                    currentSettings.seriesSettings.map { it.filterByNewDataFrame(dataFrame) }
                ),
                checkModified = false
            )
        } else {
            // Without series, a single suggestion is requested, and it goes through the normal
            // equality check.
            applySettings(ChartSettings(AxesSettings(), SeriesSuggester.getSingleSuggestion(dataFrame)))
        }
        val isEmptySettings = getSettings().isSeriesSettingsEmpty()
        // If adapting or suggesting left no series, the placeholder is shown and the settings
        // panel is recreated.
        if (isEmptySettings) {
            chartSplitter.firstComponent = createEmptyPage()
            showSeriesSettings(true)
        }
    }

    /**
     * Lets-Plot error messages are logged at debug level, and IDEA_EDT_EXECUTOR is passed as the
     * provider's executor.
     */
    class ChartPlotComponentProviderSwing(processedSpec: MutableMap<String, Any>) : SwingPlotComponentProvider(processedSpec, IDEA_EDT_EXECUTOR,
        logErrorHandler = { messages -> messages.forEach { thisLogger().debug("[LetsPlot:] $it") } }
    ) {
        // Shows a generic error title. For a non-blank message, its first line is shown as the
        // reason. A message with several lines also gets a details link that opens a balloon with
        // the full text, newlines turned into <br>: "A\nB" shows the reason "A" and a balloon
        // reading "A<br>B".
        override fun createErrorMessageComponent(message: String): JComponent {
            val errorPanel = panel {
                row {
                    val firstNewline = message.indexOf("\n")
                    val firstMessageLine = if (firstNewline != -1) message.substring(0, firstNewline) else message
                    comment(message("series.error.reason", firstMessageLine)).resizableColumn()
                    if (firstNewline != -1) {
                        link(message("series.error.details")) {
                            JBPopupFactory.getInstance()
                                .createHtmlTextBalloonBuilder("<html>${message.replace("\n", "<br>")}</html>", MessageType.INFO, null)
                                .setShowCallout(true)
                                .setHideOnAction(true)
                                .setHideOnClickOutside(true)
                                .createBalloon().showInCenterOf(it.source as JComponent)
                        }
                    }
                }
            }.apply { isOpaque = false }
            return panel {
                row {
                    panel {
                        row {
                            text(message("series.error")).align(AlignX.CENTER)
                        }
                        if (message.isNotBlank()) {
                            row {
                                cell(errorPanel).align(AlignX.CENTER)
                            }
                        }
                    }
                }.resizableRow()
            }.apply {
                isOpaque = false
                border = JBUI.Borders.empty(10)
                // A 1×1 minimum size lets the splitter shrink the error view freely.
                minimumSize = Dimension(1, 1)
            }
        }
    }

    companion object {
        /**
         * Defers each action with the application's invokeLater instead of running it at once.
         */
        val IDEA_EDT_EXECUTOR: (() -> Unit) -> Unit = { action ->
            ApplicationManager.getApplication().invokeLater(action)
        }

        /**
         * Asks for a target file and paints the component at its current size into an RGB image,
         * then writes it as PNG. A missing png extension is appended, so "chart.jpg" becomes
         * "chart.jpg.png". If the dialog is cancelled, nothing happens. Failures show an error
         * dialog posted later through invokeLater.
         */
        fun saveAsImage(project: Project, component: JComponent) {
            val descriptor = FileSaverDescriptor(message("action.Charts.ExportChartToPng.text"), "", "png")
            val dialog = FileChooserFactory
                .getInstance()
                .createSaveFileDialog(descriptor, project)
            val fileWrapper = dialog.save(null, "chart")
            if (fileWrapper != null) {
                ApplicationManager.getApplication().runWriteAction {
                    try {
                        val paintImage = ImageUtil.createImage(component.width, component.height, BufferedImage.TYPE_3BYTE_BGR)
                        val g = paintImage.createGraphics()
                        component.paint(g)
                        g.dispose()

                        val file = fileWrapper.file
                        ImageIO.write(paintImage, "PNG", if (file.extension != "png") File(file.path + ".png") else file)
                    } catch (e: Exception) {
                        ApplicationManager.getApplication().invokeLater {
                            Messages.showErrorDialog(project, e.message, message("chart.exportFailed"))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Data key to retrieve the [ChartPage] instance from a data context.
 */
val CHART_PAGE_DATA_KEY: DataKey<ChartPage> = DataKey.create("CHART_PAGE_DATA_KEY")

/**
 * User data key to associate a [ChartPage] instance with a user data holder.
 */
val CHART_PAGE_KEY: Key<ChartPage> = Key("CHART_PAGE_KEY")
