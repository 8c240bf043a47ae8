/*
 * Builds the settings panel for one line-chart series, with three column token fields (x axis,
 * groups, y axis) and checkboxes for stepped lines, shown points and the legend. The constructor
 * fills every control from the given LineSeriesSettings and hooks each one back to the panel, so
 * user edits reach the SeriesBlock base through the listener or settingsChanged(). The x field is
 * exposed as the grouping field and the y field as the single aggregation field, and the y field
 * also gets a numeric-only validator. Reading seriesSettings takes a fresh snapshot of all
 * controls.
 */
package com.intellij.charts.settings.series

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.LineSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.type.LineSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.ui.TokenFieldColumn
import com.intellij.charts.utils.ChartMessagesBundle.message
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.panel

import javax.swing.JCheckBox
import javax.swing.JComponent

class LineSeriesPanel(dataFrame: DataFrame, settings: LineSeriesSettings) : SeriesBlock() {

    override val type: SeriesType = LineSeriesType.instance

    /**
     * The x axis field uses the Grouping modifier, accepts dropped columns and is filled from
     * settings.keys in init.
     */
    private val xColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Grouping
        acceptDrops = true
        addListener(this@LineSeriesPanel)
    }
    /**
     * The groups field has no modifier (None) and belongs to neither the grouping field nor the
     * aggregation fields.
     */
    private val groupsColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.None
        acceptDrops = true
        addListener(this@LineSeriesPanel)
    }
    /**
     * The y axis field uses the Aggregation modifier and is the field that the numeric validator
     * checks.
     */
    private val yColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Aggregation
        acceptDrops = true
        addListener(this@LineSeriesPanel)
    }

    override val groupingField = xColumn
    override val aggregationFields = listOf(yColumn)
    private val steppedCheckBox = JCheckBox()
    private val showPointsCheckBox = JCheckBox()

    /**
     * Each checkbox's state is set before its listener is attached, and plain isSelected
     * assignment does not fire ActionEvents.
     */
    init {
        steppedCheckBox.isSelected = settings.stepped
        steppedCheckBox.addActionListener { settingsChanged() }
        showPointsCheckBox.isSelected = settings.showPoints
        showPointsCheckBox.addActionListener { settingsChanged() }

        showLegendCheckBox.isSelected = settings.showLegend
        showLegendCheckBox.addActionListener { settingsChanged() }

        // The saved columns are restored in their saved order, and an empty list leaves that field
        // empty.
        settings.keys.forEach { column -> xColumn.addColumn(column) }
        settings.groups.forEach { column -> groupsColumn.addColumn(column) }
        settings.values.forEach { column -> yColumn.addColumn(column) }

        // The validator is added after the y field is filled, so it applies to the restored
        // columns as well as to new ones.
        addOnlyNumericValidator(yColumn, dataFrame, this)
    }

    /**
     * The label width group "A" keeps the three field labels the same width. AlignY.TOP keeps each
     * label level with the first line of a field that grows taller.
     */
    override val component: JComponent = panel {
        row {
            label(message("line.axisX"))
                .widthGroup("A")
                .align(AlignY.TOP)
            cell(xColumn)
                .resizableColumn()
                .align(AlignX.FILL)
        }.bottomGap(BottomGap.SMALL)

        row {
            label(message("line.groups"))
                .widthGroup("A")
                .align(AlignY.TOP)
            cell(groupsColumn)
                .resizableColumn()
                .align(AlignX.FILL)
        }.bottomGap(BottomGap.SMALL)

        row {
            label(message("line.axisY"))
                .widthGroup("A")
                .align(AlignY.TOP)
            cell(yColumn)
                .resizableColumn()
                .align(AlignX.FILL)
        }

        // The separator sets the column fields apart from the display toggles below.
        separator()

        row(message("line.stepped")) {
            cell(steppedCheckBox)
        }
        row(message("line.showPoints")) {
            cell(showPointsCheckBox)
        }
    }

    /**
     * Each read builds a new object from the current control state, in the parameter order x,
     * groups, y, stepped, showPoints, showLegend.
     */
    override val seriesSettings: SeriesSettings
        get() = LineSeriesSettings(
            xColumn.columnSettings,
            groupsColumn.columnSettings,
            yColumn.columnSettings,
            steppedCheckBox.isSelected,
            showPointsCheckBox.isSelected,
            showLegendCheckBox.isSelected
        )
}
