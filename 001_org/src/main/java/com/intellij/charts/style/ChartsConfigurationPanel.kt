/*
 * Builds a chart style settings panel: color scheme rows and an axes section above, and below a
 * splitter a demo chart of the chosen series type. All edits go to the working copy `chartConfig`,
 * while the constructor's config is only read: `reset` copies it again and `isModified` compares
 * against it. Each scheme row is a radio button, a palette preview and an edit/remove/clone
 * toolbar. `plotColorsList`, `colorSchemes` and `buttonGroup` are filled together by
 * `addColorScheme`, and every rebuild clears all three before adding rows again. Toggle actions
 * change `currentChartType` and rebuild the demo chart from a bundled CSV.
 */
package com.intellij.charts.style

import com.intellij.CommonBundle
import com.intellij.charts.core.ChartPage
import com.intellij.charts.core.axes.settings.AxesSettings
import com.intellij.charts.core.settings.ChartSettings
import com.intellij.charts.dataframe.DataFrameCSVAdapter
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.settings.data.AreaSeriesSettings
import com.intellij.charts.settings.data.BarSeriesSettings
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.LineSeriesSettings
import com.intellij.charts.settings.SeriesSettingsPanel
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.type.AreaSeriesType
import com.intellij.charts.settings.data.type.BarSeriesType
import com.intellij.charts.settings.data.type.LineSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Disposer
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JRadioButton

/**
 * The constructor argument is kept for `reset` and `isModified`; this class never writes to it.
 */
class ChartsConfigurationPanel(private val originalChartsConfig: ChartConfig) {
    companion object {
        /**
         * Ascending point sizes offered by the "scaled min size" combo box in `createAxesPanel`.
         */
        val defaultFontSizes = arrayOf(8f, 9f, 10f, 11f, 12f, 14f, 16f, 18f, 20f, 22f, 24f, 26f, 28f, 36f, 48f, 72f)
    }

    /**
     * Links one row's radio button and palette preview to its row panel; `block` stays null from
     * construction until `addColorScheme` has built the row.
     */
    data class ColorScheme(val radioButton: JRadioButton,
                           val palettePanel: PalettePanel,
                           var block: JPanel?)

    /**
     * Working copy edited by every listener here; only this class can replace it, and `isModified`
     * decides changes by `ChartConfig` equality.
     */
    var chartConfig: ChartConfig = originalChartsConfig.copy()
        private set
    @Suppress("MemberVisibilityCanBePrivate")
    internal val plotColorsList: JPanel = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
    private val buttonGroup: ButtonGroup = ButtonGroup()
    /**
     * Kept in step with the children of `plotColorsList` and the entries of `buttonGroup`, so
     * clearing one means clearing all three.
     */
    internal val colorSchemes: MutableList<ColorScheme> = mutableListOf()
    /**
     * Starts as Area; the toggles write it and `updateDemoChart` reads it to pick the series
     * settings.
     */
    var currentChartType: SeriesType = AreaSeriesType.instance
    private val demoPanel = JPanel(BorderLayout())
    /**
     * Held so the previous page can be disposed before a new one replaces it; null until the first
     * `updateDemoChart` call.
     */
    private var demoPage: ChartPage? = null
    val panel: JComponent

    init {
        // Building this DSL panel runs `createColorSchemesPanel`, which adds the rows from the
        // copy, so the rows exist before the splitter is assembled.
        val cardPanel = panel {
            groupRowsRange(ChartMessagesBundle.message("configuration.block.colorSchemes")) {
                row {
                    cell(createColorSchemesPanel()).align(AlignX.FILL)
                }
            }
            groupRowsRange(ChartMessagesBundle.message("configuration.block.axes")) {
                row {
                    cell(createAxesPanel())
                }
            }
        }

        val scroll = JBScrollPane(cardPanel).apply {
            border = null
        }

        val content = JPanel(BorderLayout(10, 10)).apply {
            add(scroll, BorderLayout.CENTER)
        }

        // Fills `demoPanel` once with the default Area chart; after that only the toggles rebuild
        // it.
        updateDemoChart()

        val actionGroup = DefaultActionGroup().apply {
            // One toggle per type, shown in this order; since `isSelected` compares against
            // `currentChartType`, only the current type appears selected.
            val types = arrayOf(LineSeriesType.instance, BarSeriesType.instance, AreaSeriesType.instance)
            types.toList().forEach { type ->
                val name = type.name
                val icon = type.icon

                val action = object : DumbAwareToggleAction(name, null, icon) {
                    override fun isSelected(e: AnActionEvent): Boolean {
                        return currentChartType == type
                    }

                    // `isSelected` only reads a field, so it can run on the background update
                    // thread.
                    override fun getActionUpdateThread() = ActionUpdateThread.BGT

                    override fun setSelected(e: AnActionEvent, state: Boolean) {
                        // Only a request to select is handled; clicking the already selected
                        // toggle asks for false and changes nothing.
                        if (state) {
                            currentChartType = type
                            updateDemoChart()
                        }
                    }
                }

                add(action)
            }
        }

        content.apply {
            // A tiny preferred size keeps the settings side from claiming height, so the
            // splitter's proportion decides and the scroll pane handles overflow.
            preferredSize = Dimension(10, 10)
        }

        // Vertical split that starts with half the height for each side.
        panel = OnePixelSplitter(true, .5f).apply {
            firstComponent = content
            // Below the settings, the demo chart of the chosen type with the type toggles.
            secondComponent = JPanel(BorderLayout()).apply {
                val toolbar = ActionManager.getInstance().createActionToolbar("ChartStyleDemo", actionGroup, true)
                toolbar.targetComponent = demoPanel
                add(toolbar.component, BorderLayout.PAGE_START)
                add(demoPanel, BorderLayout.CENTER)
            }
        }
    }

    fun reset() {
        // The config is swapped back and the color scheme rows are rebuilt from the new copy.
        // The autoscale checkbox built earlier keeps writing to the old copy.
        chartConfig = originalChartsConfig.copy()
        // Same teardown order as restore default: drop the blocks, unregister the radio buttons,
        // then forget the rows, so no stale button stays in the group.
        plotColorsList.removeAll()
        colorSchemes.forEach { buttonGroup.remove(it.radioButton) }
        colorSchemes.clear()
        chartConfig.colorSchemes.forEach { addColorScheme(it.key) }
        plotColorsList.revalidate()
        plotColorsList.repaint()
    }

    private fun createAxesPanel(): JPanel {
        return panel {
            row {
                // `AutoscaleProperty` is given the `chartConfig` in place when the panel is built.
                checkBox(ChartMessagesBundle.message("configuration.axis.label.autoscale")).bindSelected(object: AutoscaleProperty(chartConfig){

                })
            }
            row {
                label(ChartMessagesBundle.message("configuration.axis.label.scaled.min.size"))
                comboBox(ChartsConfigurationPanel.defaultFontSizes.toList())
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun addColorScheme(title: String) {
        // The button starts selected only when its title equals `chartConfig.colorScheme`;
        // otherwise it starts unselected.
        val radioButton = JRadioButton(title)
        if (chartConfig.colorScheme == title) {
            radioButton.isSelected = true
        }
        buttonGroup.add(radioButton)
        // The title captured here is what the selection writes back as the active scheme name.
        radioButton.addActionListener { chartConfig.colorScheme = title }

        val palettePanel = PalettePanel().apply {
            // The preview shows the palette stored under this title in the working copy.
            palette = chartConfig.getPalette(title)
        }

        val editAction = EditAction(
                radioButton,
                this,
                palettePanel,
                ChartMessagesBundle.message("colorScheme.action.edit"),
                AllIcons.Actions.Edit)

        // The block is null for now and set once the row panel exists; `RemoveAction` holds this
        // same object, so it sees the block afterwards.
        val colorScheme = ColorScheme(radioButton, palettePanel,null)
        colorSchemes.add(colorScheme)
        val removeAction = RemoveAction(this,
                radioButton,
                title,
                colorScheme,
                ChartMessagesBundle.message("colorScheme.action.delete"),
                AllIcons.General.Remove)

        val cloneAction = CloneAction(this,
                title,
                ChartMessagesBundle.message("colorScheme.action.clone"),
                AllIcons.Actions.Copy)

        val block = panel {
            row {
                val radioPanel = JPanel().apply {
                    add(radioButton)
                }
                cell(radioPanel).widthGroup("color_schema_name")
                cell(palettePanel).align(AlignX.FILL).resizableColumn()
                cell(
                        ActionManager.getInstance().createActionToolbar(
                                "ChartStyleConfig",
                                DefaultActionGroup(editAction, removeAction, cloneAction),
                                true)
                                .apply {
                                    // Row actions are updated against the shared list panel, not
                                    // against their own row.
                                    targetComponent = plotColorsList
                                }.component)
            }
        }

        // Added last, so a new scheme shows up at the bottom of the list.
        plotColorsList.add(block)

        colorScheme.block = block
    }

    private fun createColorSchemesPanel(): JComponent {
        // Runs during `init` and fills the list from the working copy's keys before any button is
        // wired.
        chartConfig.colorSchemes.forEach { addColorScheme(it.key) }

        val addNewButton = JButton(ChartMessagesBundle.message("colorScheme.add"), AllIcons.General.Add).apply {
            addActionListener {
                val name = getNewColorSchemeName()
                // The map is rebuilt as a new `LinkedHashMap` with the new name last and an empty
                // palette, so the key order matches the row order.
                chartConfig.colorSchemes = LinkedHashMap(chartConfig.colorSchemes + (name to mutableListOf()))
                addColorScheme(name)
                // Rows added after layout need revalidate and repaint to appear.
                plotColorsList.revalidate()
                plotColorsList.repaint()
            }
        }

        val restoreDefault = JButton(ChartMessagesBundle.message("colorScheme.restore")).apply {
            addActionListener {
                // A modal confirmation; only OK replaces the schemes, and Cancel or closing leaves
                // everything as it was.
                val dialogResult = Messages.showOkCancelDialog(panel,
                        ChartMessagesBundle.message("colorScheme.restore.text"),
                        "",
                        CommonBundle.getOkButtonText(),
                        CommonBundle.getCancelButtonText(),
                        AllIcons.General.Information)

                if(dialogResult == Messages.OK) {
                    // Every block and row entry is dropped before the defaults are re-added, so no
                    // row for a replaced scheme remains.
                    plotColorsList.removeAll()
                    colorSchemes.forEach { buttonGroup.remove(it.radioButton) }
                    colorSchemes.clear()
                    chartConfig.colorSchemes = ChartConfig.getDefaultColorSchemes()
                    // The first default becomes active; `first()` throws if the defaults are
                    // empty.
                    chartConfig.colorScheme = chartConfig.colorSchemes.keys.first()
                    // `onEach` is used only for its side effect here, and its result is discarded.
                    chartConfig.colorSchemes.onEach { addColorScheme(it.key) }
                    plotColorsList.revalidate()
                    plotColorsList.repaint()
                }
            }
        }

        return panel {
            row {
                cell(plotColorsList).align(AlignX.FILL)
            }
            row {
                cell(addNewButton)
                cell(restoreDefault)
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun getNewColorSchemeName(): String {
        var name = "Colors"
        var index = 1
        while (chartConfig.colorSchemes.containsKey(name)) {
            name = "Colors $index"
            index ++
        }
        return name
    }


    private fun updateDemoChart() {
        // The `\A` delimiter makes `next()` return the whole resource as one token.
        val s: String = java.util.Scanner(javaClass.classLoader.getResourceAsStream("data/data.csv"),
                "UTF-8").useDelimiter("\\A").next()
        // Literal backslash-t and backslash-n sequences in the resource become real tabs and
        // newlines before the text is parsed as tab-separated.
        val testData = s.replace("\\t", "\t").replace("\\n", "\n")
        val frame = DataFrameCSVAdapter.fromCsvString(testData, '\t')
        // Line and Bar are matched by their singleton instances; any other type, Area included,
        // gets area settings.
        val settings: SeriesSettings = when(currentChartType) {
            LineSeriesType.instance -> {
                LineSeriesSettings(listOf(ColumnSettings(ColumnId("age", 0), ColumnModifier.GroupAndSort)),
                        listOf(ColumnSettings(ColumnId("education", 3)), ColumnSettings(ColumnId("marital", 2))),
                        listOf(ColumnSettings(ColumnId("balance", 4), ColumnModifier.Median)))
            }
            BarSeriesType.instance -> {
                BarSeriesSettings(false, false,
                        listOf(ColumnSettings(ColumnId("job", 0), ColumnModifier.GroupAndSort)),
                        listOf(ColumnSettings(ColumnId("education", 3)), ColumnSettings(ColumnId("marital", 2))),
                        listOf(ColumnSettings(ColumnId("age", 0), ColumnModifier.Median)))
            }
            else -> {
                AreaSeriesSettings(listOf(ColumnSettings(ColumnId("age", 0), ColumnModifier.GroupAndSort)),
                        listOf(ColumnSettings(ColumnId("education", 3)), ColumnSettings(ColumnId("marital", 2))),
                        listOf(ColumnSettings(ColumnId("balance", 4), ColumnModifier.Median)))
            }
        }
        // The old page is disposed before the new one is created; on the first call `demoPage` is
        // null and nothing is disposed.
        demoPage?.let(Disposer::dispose)
        val page = ChartPage(ChartSettings(AxesSettings(), listOf(settings)), SeriesSettingsPanel.Mode.WITHOUT_COLUMNS_LIST)
        page.assignDataFrame(frame)
        demoPage = page
        // The old chart component is removed so the panel holds only the current page.
        demoPanel.removeAll()
        demoPanel.add(page.component)
        demoPanel.revalidate()
        demoPanel.repaint()
    }

    fun isModified(): Boolean {
        // True once any edit has made the working copy differ from the original, and false again
        // after `reset`.
        return chartConfig != originalChartsConfig
    }
}
