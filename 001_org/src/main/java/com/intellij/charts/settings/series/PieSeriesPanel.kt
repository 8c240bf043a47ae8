/*
 * Builds the settings panel for one pie-chart series, with token fields for keys, groups and
 * values plus show-percents and legend checkboxes. Init restores each field and toggle from the
 * given PieSeriesSettings and wires them to the panel, so edits notify the SeriesBlock base. The
 * keys field is the grouping field, the values field is the single aggregation field, and the
 * values field is limited to numeric columns. Reading seriesSettings rebuilds a PieSeriesSettings
 * from the current control state.
 */
package com.intellij.charts.settings.series

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.PieSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.type.PieSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.ui.TokenFieldColumn
import com.intellij.charts.utils.ChartMessagesBundle.message
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.panel

import javax.swing.JCheckBox
import javax.swing.JComponent

class PieSeriesPanel(dataFrame: DataFrame, settings: PieSeriesSettings) : SeriesBlock() {

    override val type: SeriesType = PieSeriesType.instance
    /**
     * The keys field uses the Grouping modifier and explicitly allows several tokens (singleToken
     * = false). Init fills it from settings.keys.
     */
    private val labelColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Grouping
        acceptDrops = true
        singleToken = false
        addListener(this@PieSeriesPanel)
    }
    /**
     * The values field uses the Aggregation modifier and singleToken = true, so it is set up to
     * hold one column. It is filled from settings.values and checked by the numeric validator.
     */
    private val xColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Aggregation
        acceptDrops = true
        singleToken = true
        addListener(this@PieSeriesPanel)
    }
    /**
     * The groups field leaves singleToken at its default and has no modifier, so it is neither the
     * grouping field nor an aggregation field.
     */
    private val groupsColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.None
        acceptDrops = true
        addListener(this@PieSeriesPanel)
    }

    override val groupingField = labelColumn
    override val aggregationFields = listOf(xColumn)
    private val showPercentsCheckBox = JCheckBox()

    init {
        settings.keys.forEach { column -> labelColumn.addColumn(column) }
        settings.groups.forEach { column -> groupsColumn.addColumn(column) }
        settings.values.forEach { column -> xColumn.addColumn(column) }
        // The validator is installed after the values field is filled, so the restored columns are
        // covered.
        addOnlyNumericValidator(xColumn, dataFrame, this)

        showPercentsCheckBox.isSelected = settings.showPercents
        showPercentsCheckBox.addActionListener { settingsChanged() }

        // The legend checkbox comes from SeriesBlock. Here it is set from the pie settings and
        // also placed in the layout below.
        showLegendCheckBox.isSelected = settings.showLegend
        showLegendCheckBox.addActionListener { settingsChanged() }
    }

    /**
     * The show-percents and legend toggles are placed in the layout. The show-percents box takes
     * its initial state from the settings and is read by getSeriesSettings.
     */
    override val component: JComponent = panel {
        row {
            label(message("pie.keys"))
                .widthGroup("A")
                .align(AlignY.TOP)
            cell(labelColumn)
                .resizableColumn()
                .align(AlignX.FILL)
        }.bottomGap(BottomGap.SMALL)

        row {
            label(message("pie.groups"))
                .widthGroup("A")
                .align(AlignY.TOP)
            cell(groupsColumn)
                .resizableColumn()
                .align(AlignX.FILL)
        }.bottomGap(BottomGap.SMALL)

        row {
            label(message("pie.values"))
                .widthGroup("A")
                .align(AlignY.TOP)
            cell(xColumn)
                .resizableColumn()
                .align(AlignX.FILL)
        }

        separator()

        // The display toggles sit after the separator, apart from the three column rows, which
        // share label width group "A".
        row(message("series.settings.showPercents")) {
            cell(showPercentsCheckBox)
        }

        row(message("series.settings.showLegend")) {
            cell(showLegendCheckBox)
        }
    }

    /**
     * The arguments go in the order values field, groups field, keys field, then show-percents and
     * legend. If the PieSeriesSettings parameter order changes, this call must change to match.
     */
    override val seriesSettings: SeriesSettings
        get() = PieSeriesSettings(
            xColumn.columnSettings,
            groupsColumn.columnSettings,
            labelColumn.columnSettings,
            showPercentsCheckBox.isSelected,
            showLegendCheckBox.isSelected,
        )
}
