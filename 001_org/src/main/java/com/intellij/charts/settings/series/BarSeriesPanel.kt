/*
 * Builds the settings panel for a bar series. Three token-field column editors (categories,
 * groups, values) and checkboxes are seeded from a BarSeriesSettings, and each checkbox calls
 * settingsChanged when the user clicks it. The column editors register this panel as their
 * listener. Reading seriesSettings turns the current widget state back into a new
 * BarSeriesSettings.
 */
package com.intellij.charts.settings.series

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.BarSeriesSettings
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.type.BarSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.ui.TokenFieldColumn
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.panel
import javax.swing.JCheckBox
import javax.swing.JComponent

internal class BarSeriesPanel(
    dataFrame: DataFrame, settings: BarSeriesSettings
) : SeriesBlock() {
    override val type: SeriesType = BarSeriesType.instance
    override val component: JComponent

    private val horizontalCheckBox = JCheckBox()
    private val stackedCheckBox = JCheckBox()

    /**
     * The categories column uses the Grouping modifier and is also exposed as groupingField.
     */
    private val xColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Grouping
        acceptDrops = true

        addListener(this@BarSeriesPanel)
    }

    /**
     * The groups column uses no modifier and is exposed as neither the grouping nor an aggregation
     * field.
     */
    private val groupsColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.None
        acceptDrops = true

        addListener(this@BarSeriesPanel)
    }

    /**
     * The values column aggregates, so it is the only entry in aggregationFields.
     */
    private val yColumn = TokenFieldColumn(dataFrame.columns).apply {
        type = ColumnModifierType.Aggregation
        acceptDrops = true

        addListener(this@BarSeriesPanel)
    }

    /**
     * A new object is built on every read from live widget state; the argument order must match
     * the BarSeriesSettings constructor.
     */
    override val seriesSettings: BarSeriesSettings
        get() = BarSeriesSettings(
            horizontalCheckBox.isSelected,
            stackedCheckBox.isSelected,
            xColumn.columnSettings,
            groupsColumn.columnSettings,
            yColumn.columnSettings,
            showLegendCheckBox.isSelected
        )

    override val groupingField: TokenFieldColumn = xColumn
    override val aggregationFields: List<TokenFieldColumn> = listOf(yColumn)

    init {
        // Property initializers run before this block, so each column already has its listener
        // when the saved columns are added.
        settings.keys.forEach(xColumn::addColumn)
        settings.groups.forEach(groupsColumn::addColumn)
        settings.values.forEach(yColumn::addColumn)

        // Setting isSelected in code fires no ActionListener, so seeding here does not call
        // settingsChanged; only user clicks do.
        showLegendCheckBox.apply {
            isSelected = settings.showLegend
            addActionListener { settingsChanged() }
        }

        horizontalCheckBox.apply {
            isSelected = settings.horizontal

            addActionListener {
                settingsChanged()
            }
        }

        stackedCheckBox.apply {
            isSelected = settings.stacked

            addActionListener {
                settingsChanged()
            }
        }

        // Only the values column gets this validator, matching its Aggregation modifier.
        addOnlyNumericValidator(yColumn, dataFrame, this)

        // The label widthGroup "A" keeps the three column labels the same width so their fields
        // line up.
        component = panel {
            row {
                label(ChartMessagesBundle.message("bar.categories"))
                    .widthGroup("A")
                    .align(AlignY.TOP)

                cell(xColumn)
                    .resizableColumn()
                    .align(AlignX.FILL)
            }.bottomGap(BottomGap.SMALL)

            row {
                label(ChartMessagesBundle.message("bar.groups"))
                    .widthGroup("A")
                    .align(AlignY.TOP)

                cell(groupsColumn)
                    .resizableColumn()
                    .align(AlignX.FILL)
            }.bottomGap(BottomGap.SMALL)

            row {
                label(ChartMessagesBundle.message("bar.values"))
                    .widthGroup("A")
                    .align(AlignY.TOP)

                cell(yColumn)
                    .resizableColumn()
                    .align(AlignX.FILL)
            }

            separator()

            row(ChartMessagesBundle.message("bar.stacked")) {
                cell(stackedCheckBox)
            }

            row(ChartMessagesBundle.message("bar.horizontal")) {
                cell(horizontalCheckBox)
            }
        }
    }
}
