/*
 * Builds a Swing panel that edits one chart series: a toolbar of series-type toggles and a remove
 * button sits above a bordered area holding the editor block for the current settings. createBlock
 * picks the editor from the settings subclass, and each block's onChange is routed through
 * settingsChanged to the owner's onChange. Switching type turns the current settings into JSON,
 * rebuilds settings of the chosen type, lets subclasses copy extra values, then disposes the old
 * block and installs the new one. The block field is the shared state read by the toggles,
 * seriesSettings and revalidateFields.
 */
package com.intellij.charts.settings.series

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.AreaRangeSeriesSettings
import com.intellij.charts.settings.data.AreaSeriesSettings
import com.intellij.charts.settings.data.BarSeriesSettings
import com.intellij.charts.settings.data.BubbleSeriesSettings
import com.intellij.charts.settings.data.HistogramSeriesSettings
import com.intellij.charts.settings.data.LineSeriesSettings
import com.intellij.charts.settings.data.PieSeriesSettings
import com.intellij.charts.settings.data.ScatterSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.StockSeriesSettings
import com.intellij.charts.settings.data.type.AreaRangeSeriesType
import com.intellij.charts.settings.data.type.AreaSeriesType
import com.intellij.charts.settings.data.type.BarSeriesType
import com.intellij.charts.settings.data.type.BubbleSeriesType
import com.intellij.charts.settings.data.type.HistogramSeriesType
import com.intellij.charts.settings.data.type.LineSeriesType
import com.intellij.charts.settings.data.type.PieSeriesType
import com.intellij.charts.settings.data.type.ScatterSeriesType
import com.intellij.charts.settings.data.type.StockSeriesType
import com.intellij.charts.statistics.ChartsUsagesCollector
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.RightAlignedToolbarAction
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.openapi.util.Disposer
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.SideBorder
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JPanel
import javax.swing.border.CompoundBorder

open class BaseSeriesPanel(
    private val dataFrame: DataFrame,
    settings: SeriesSettings,
) : JPanel(BorderLayout()) {

    /**
     * Fired after any edit inside the block, after a type switch, and after the remove button; the
     * owner should re-read seriesSettings.
     */
    var onChange: (() -> Unit)? = null
    /**
     * Called before onChange when remove is pressed; the panel does not detach itself.
     */
    var onRemove: (() -> Unit)? = null

    /**
     * Replaced on every type switch, so anything holding the old block or its settings goes stale.
     */
    private var block: SeriesBlock
    private val panel = JPanel(BorderLayout())
    /**
     * Read in the remove action's update, so a change shows on the next toolbar refresh.
     */
    var showDeleteButton: Boolean = true

    init {
        // Top separator line plus a scaled inset of 10 on every side around the editor block.
        panel.border = CompoundBorder(
            IdeBorderFactory.createBorder(JBUI.CurrentTheme.CustomFrameDecorations.separatorForeground(), SideBorder.TOP),
            IdeBorderFactory.createEmptyBorder(JBUI.insets(10)),
        )
        add(createActionToolBar().component, BorderLayout.PAGE_START)
        add(panel, BorderLayout.CENTER)

        block = createBlock(settings)
        panel.add(block.component, BorderLayout.CENTER)
        // This hookup must be repeated for every new block, as setSelected does.
        block.onChange = ::settingsChanged
    }

    private fun createBlock(settings: SeriesSettings): SeriesBlock {
        // Branches are tested top to bottom, so a settings object matching several branches gets
        // the first; any other subclass throws, including during a type switch.
        return when (settings) {
            is LineSeriesSettings -> LineSeriesPanel(dataFrame, settings)
            is BarSeriesSettings -> BarSeriesPanel(dataFrame, settings)
            is AreaRangeSeriesSettings -> AreaRangeSeriesPanel(dataFrame, settings)
            is PieSeriesSettings -> PieSeriesPanel(dataFrame, settings)
            is ScatterSeriesSettings -> ScatterSeriesPanel(dataFrame, settings)
            is StockSeriesSettings -> StockSeriesPanel(dataFrame, settings)
            is BubbleSeriesSettings -> BubbleSeriesPanel(dataFrame, settings)
            is AreaSeriesSettings -> AreaSeriesPanel(dataFrame, settings)
            is HistogramSeriesSettings -> HistogramSeriesPanel(dataFrame, settings)
            else -> throw NotImplementedError("Unsupported setting type")
        }
    }

    /**
     * Only the current block is disposed here; blocks replaced earlier were disposed during their
     * switch.
     */
    fun dispose() {
        Disposer.dispose(block)
    }

    private fun settingsChanged() {
        onChange?.invoke()
    }

    /**
     * Copy data from old settings to new one in case of series type change.
     * @param seriesSettings new settings, already filled with data of the old settings.
     */
    protected open fun populateUniqueSettings(seriesSettings: SeriesSettings) {
        // do nothing
    }

    /**
     * Nine type toggles in a fixed order, followed by a right-aligned remove action.
     */
    private fun createActionToolBar(): ActionToolbar {
        val group = DefaultActionGroup()

        listOf(
            BarSeriesType.instance,
            PieSeriesType.instance,
            AreaSeriesType.instance,
            LineSeriesType.instance,
            ScatterSeriesType.instance,
            BubbleSeriesType.instance,
            StockSeriesType.instance,
            AreaRangeSeriesType.instance,
            HistogramSeriesType.instance,
        ).forEach { type ->
            val action = object : DumbAwareToggleAction(type.name, null, type.icon) {
                override fun isSelected(e: AnActionEvent): Boolean {
                    // A toggle shows as selected when its type equals the current block's type.
                    return type == block.type
                }

                override fun getActionUpdateThread() = ActionUpdateThread.BGT

                override fun setSelected(e: AnActionEvent, state: Boolean) {
                    // The current settings are carried over through JSON into the target type; the
                    // !! throws if fromType returns null.
                    val newSeriesSettings = SeriesSettings.fromType(type.id, block.seriesSettings.toJson())!!
                    populateUniqueSettings(newSeriesSettings)
                    // The new block is built before the old one is disposed, so if createBlock
                    // throws, the old block stays in place.
                    val newBlock = createBlock(newSeriesSettings)
                    Disposer.dispose(block)
                    panel.removeAll()
                    block = newBlock
                    panel.add(block.component, BorderLayout.CENTER)
                    block.onChange = ::settingsChanged
                    // The settings object itself was replaced, so the owner is told even though no
                    // field was edited.
                    settingsChanged()
                    this@BaseSeriesPanel.revalidate()
                    this@BaseSeriesPanel.repaint()
                    // Runs the new block's field validation so errors show right after the switch.
                    revalidateFields()
                    ChartsUsagesCollector.seriesTypeChanged.log(type.id)
                }
            }
            group.add(action)
        }

        group.add(object : DumbAwareAction(ChartMessagesBundle.message("series.action.remove"), null, AllIcons.General.Delete), RightAlignedToolbarAction {
            override fun getActionUpdateThread() = ActionUpdateThread.BGT
            override fun update(e: AnActionEvent) {
                e.presentation.isEnabledAndVisible = showDeleteButton
            }

            // Removal first, then the general change notice, matching the order owners may rely
            // on.
            override fun actionPerformed(e: AnActionEvent) {
                onRemove?.invoke()
                onChange?.invoke()
                ChartsUsagesCollector.seriesRemoved.log()
            }
        })

        val toolbar = ActionManager.getInstance().createActionToolbar("ChartSeries", group, true)
        // Makes the editor area the context component for the toolbar's actions.
        toolbar.targetComponent = panel
        return toolbar
    }

    /**
     * Always read through the current block, so after a type switch this returns the new settings
     * object.
     */
    val seriesSettings: SeriesSettings
        get() = block.seriesSettings

    fun revalidateFields() {
        block.revalidateFields()
    }
}
