/*
 * Builds the settings panel for an area series. Token fields over the data frame's columns hold
 * the x keys, the groups and the y values, and a combo box holds the area type. Saved
 * AreaSeriesSettings are copied into these widgets during construction, and each widget reports
 * edits through the panel's listener or settingsChanged. seriesSettings rebuilds a new
 * AreaSeriesSettings from the widgets whenever it is read.
 */
package com.intellij.charts.settings.series

import com.intellij.charts.core.series.AreaSeries
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.AreaSeriesSettings
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.type.AreaSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.ui.TokenFieldColumn
import com.intellij.charts.utils.ChartMessagesBundle.message
import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent

internal class AreaSeriesPanel(dataFrame: DataFrame, settings: AreaSeriesSettings) : SeriesBlock() {

    override val type: SeriesType = AreaSeriesType.instance

    private val xColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Grouping
        acceptDrops = true
        addListener(this@AreaSeriesPanel)
    }

    private val groupsColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.None
        acceptDrops = true
        addListener(this@AreaSeriesPanel)
    }

    /**
     * Unlike the range panel's bounds, y is not single-token, so several value columns can be
     * added, matching the list in settings.values.
     */
    private val yColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Aggregation
        acceptDrops = true
        addListener(this@AreaSeriesPanel)
    }

    override val groupingField: TokenFieldColumn = xColumn

    override val aggregationFields: List<TokenFieldColumn> = listOf(yColumn)

    /**
     * Filled with every AreaSeries.Type entry. The saved type is selected before the listener is
     * added, so restoring it does not fire settingsChanged.
     */
    private val typeComboBox = ComboBox(AreaSeries.Type.entries.toTypedArray()).apply {
        selectedItem = settings.areaType
        addActionListener { settingsChanged() }
    }

    /**
     * Field initializers, including the combo box, run first in declaration order, so init can
     * fill the x, groups and y fields from the saved settings.
     */
    init {
        settings.keys.forEach { xColumn.addColumn(it) }

        settings.groups.forEach { groupsColumn.addColumn(it) }

        settings.values.forEach { yColumn.addColumn(it) }

        showLegendCheckBox.isSelected = settings.showLegend
        showLegendCheckBox.addActionListener { settingsChanged() }

        // Only y gets the numeric validator; none is added here for x or groups.
        addOnlyNumericValidator(yColumn, dataFrame, this)
    }

    override val component: JComponent = panel {

        row {
            label(message("area.axisX"))
                .widthGroup("A")
                .align(AlignY.TOP)

            cell(xColumn)
                .resizableColumn()
                .align(AlignX.FILL)

        }.bottomGap(BottomGap.SMALL)

        row {
            label(message("area.groups"))
                .widthGroup("A")
                .align(AlignY.TOP)

            cell(groupsColumn)
                .resizableColumn()
                .align(AlignX.FILL)
        }.bottomGap(BottomGap.SMALL)

        row {
            label(message("area.axisY"))
                .widthGroup("A")
                .align(AlignY.TOP)

            cell(yColumn)
                .resizableColumn()
                .align(AlignX.FILL)
        }
        // The area type sits below a separator and uses the row's own label, so it is outside
        // width group A.
        separator()
        row(message("area.type")) {
            cell(typeComboBox)
        }
    }

    /**
     * Recomputed on every read. The cast matches the combo box contents, which are only
     * AreaSeries.Type entries.
     */
    override val seriesSettings: SeriesSettings get() = AreaSeriesSettings(
        xColumn.columnSettings,
        groupsColumn.columnSettings,
        yColumn.columnSettings,
        typeComboBox.selectedItem as AreaSeries.Type,
        showLegendCheckBox.isSelected
    )
}
