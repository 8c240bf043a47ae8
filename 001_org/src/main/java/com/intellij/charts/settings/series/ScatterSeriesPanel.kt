/*
 * Builds the settings form for a scatter series as three labelled rows of drop-enabled column
 * token fields: X axis, groups and Y axis. Each field reports token edits to this panel through
 * the SeriesBlock listener callbacks. Those callbacks keep the X field's grouping modifiers and
 * the Y field's aggregation modifiers in step, then fire onChange. Reading seriesSettings turns
 * the current fields and legend checkbox into a new ScatterSeriesSettings.
 */
package com.intellij.charts.settings.series

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.ScatterSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.type.ScatterSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.ui.TokenFieldColumn
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent

class ScatterSeriesPanel(dataFrame: DataFrame, settings: ScatterSeriesSettings) :
    SeriesBlock() {

    override val type: SeriesType = ScatterSeriesType.instance

    private val xColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Grouping
        acceptDrops = true
        addListener(this@ScatterSeriesPanel)
    }

    /**
     * Belongs to neither groupingField nor aggregationFields, so adding a token here skips
     * modifier coordination. A modifier change here still takes the non-grouping branch of
     * SeriesBlock.onChange, which resets the X and Y modifiers.
     */
    private val groupsColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.None
        acceptDrops = true
        addListener(this@ScatterSeriesPanel)
    }

    private val yColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Aggregation
        acceptDrops = true
        addListener(this@ScatterSeriesPanel)
    }

    override val component: JComponent

    override val groupingField: TokenFieldColumn = xColumn

    override val aggregationFields: List<TokenFieldColumn> = listOf(yColumn)

    /**
     * Built again on each read, so it reflects edits made after construction rather than the
     * settings passed in.
     */
    override val seriesSettings: SeriesSettings
        get() = ScatterSeriesSettings(
            xColumn.columnSettings,
            groupsColumn.columnSettings,
            yColumn.columnSettings,
            this.showLegendCheckBox.isSelected
        )

    init {
        settings.keys.forEach(xColumn::addColumn)
        settings.groups.forEach(this.groupsColumn::addColumn)
        settings.values.forEach(yColumn::addColumn)
        showLegendCheckBox.isSelected = settings.showLegend
        showLegendCheckBox.addActionListener { this.settingsChanged() }

        // Marks the Y field invalid when one of its columns is non-numeric in the data frame and
        // its modifier does not produce a numeric column.
        addOnlyNumericValidator(yColumn, dataFrame, this)

        component = panel {
            row {
                // The shared width group "A" gives all three labels the same width, so the fields
                // line up.
                label(ChartMessagesBundle.message("scatter.axisX")).widthGroup("A").align(AlignY.TOP)
                cell(xColumn).align(AlignX.FILL).resizableColumn()
            }.bottomGap(BottomGap.SMALL)
            row {
                label(ChartMessagesBundle.message("scatter.groups")).widthGroup("A").align(AlignY.TOP)
                cell(groupsColumn).align(AlignX.FILL).resizableColumn()
            }.bottomGap(BottomGap.SMALL)
            row {
                label(ChartMessagesBundle.message("scatter.axisY")).widthGroup("A").align(AlignY.TOP)
                cell(yColumn).align(AlignX.FILL).resizableColumn()
            }
        }
    }

}
