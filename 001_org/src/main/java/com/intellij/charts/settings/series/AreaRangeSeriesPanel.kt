/*
 * Builds the settings panel for an area-range series. Four token fields over the data frame's
 * columns hold the category keys, the groups, and one low and one high value column. The init
 * block copies the given AreaRangeSeriesSettings into those fields and the legend checkbox. Each
 * field reports edits back to this panel as its listener. The component lays the fields out in
 * labelled rows, and seriesSettings reads their current contents back into a new
 * AreaRangeSeriesSettings each time it is accessed, so the panel's state lives only in its
 * widgets.
 */
package com.intellij.charts.settings.series

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.AreaRangeSeriesSettings
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.type.AreaRangeSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.ui.TokenFieldColumn
import com.intellij.charts.utils.ChartMessagesBundle.message
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent

internal class AreaRangeSeriesPanel(dataFrame: DataFrame, settings: AreaRangeSeriesSettings) : SeriesBlock() {

    override val type: SeriesType = AreaRangeSeriesType.instance

    /**
     * Category keys use the grouping modifier, and this field is what the base class sees as
     * groupingField.
     */
    private val categoryColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Grouping
        acceptDrops = true
        addListener(this@AreaRangeSeriesPanel)
    }

    /**
     * Groups take no modifier and are not handed to the base class through groupingField or
     * aggregationFields; they only flow into seriesSettings.
     */
    private val groupsColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.None
        acceptDrops = true
        addListener(this@AreaRangeSeriesPanel)
    }

    /**
     * Low and high are single-token fields because the settings keep one nullable column for each
     * bound, which is read back with firstColumnSetting.
     */
    private val lowColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Aggregation
        acceptDrops = true
        singleToken = true
        addListener(this@AreaRangeSeriesPanel)
    }

    private val highColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Aggregation
        acceptDrops = true
        singleToken = true
        addListener(this@AreaRangeSeriesPanel)
    }

    override val groupingField: TokenFieldColumn = categoryColumn

    override val aggregationFields: List<TokenFieldColumn> = listOf(lowColumn, highColumn)

    /**
     * Runs after all the field initializers above, so the four token fields already exist when the
     * saved settings are copied in; a null yLow or yHigh leaves that field empty.
     */
    init {
        settings.keys.forEach { categoryColumn.addColumn(it) }

        settings.groups.forEach { groupsColumn.addColumn(it) }

        settings.yLow?.let { lowColumn.addColumn(it) }
        settings.yHigh?.let { highColumn.addColumn(it) }

        // Numeric-only validation is added to both bound fields, not to category or groups.
        addOnlyNumericValidator(lowColumn, dataFrame, this)
        addOnlyNumericValidator(highColumn, dataFrame, this)

        // The checkbox value is restored before its listener is attached, so loading the saved
        // state does not call settingsChanged.
        showLegendCheckBox.isSelected = settings.showLegend
        showLegendCheckBox.addActionListener { settingsChanged() }
    }

    override val component: JComponent = panel {

        // Every label joins width group A, so all four fields start at the same horizontal
        // position.
        row {
            label(message("areaRange.category"))
                .widthGroup("A")
                .align(AlignY.TOP)

            cell(categoryColumn)
                .resizableColumn()
                .align(AlignX.FILL)

        }.bottomGap(BottomGap.SMALL)

        row {
            label(message("areaRange.groups"))
                .widthGroup("A")
                .align(AlignY.TOP)

            cell(groupsColumn)
                .resizableColumn()
                .align(AlignX.FILL)
        }.bottomGap(BottomGap.SMALL)

        row {
            label(message("areaRange.values.low"))
                .widthGroup("A")
                .align(AlignY.TOP)

            cell(lowColumn)
                .resizableColumn()
                .align(AlignX.FILL)
        }.bottomGap(BottomGap.SMALL)

        row {
            label(message("areaRange.values.high"))
                .widthGroup("A")
                .align(AlignY.TOP)

            cell(highColumn)
                .resizableColumn()
                .align(AlignX.FILL)
        }
    }

    /**
     * As a getter, it builds a fresh settings object from the widgets' current contents on every
     * read; the argument order must match the AreaRangeSeriesSettings constructor.
     */
    override val seriesSettings: SeriesSettings get() = AreaRangeSeriesSettings(
        categoryColumn.columnSettings,
        groupsColumn.columnSettings,
        lowColumn.firstColumnSetting(),
        highColumn.firstColumnSetting(),
        showLegendCheckBox.isSelected
    )
}
