/*
 * Builds the settings panel for a histogram series: three column fields for X, groups and Y, each
 * of which accepts drops, plus the legend checkbox. The constructor registers the panel as a
 * listener on each field, fills the fields from the given settings and makes X and Y numeric-only.
 * `seriesSettings` converts the current field contents into a new `HistogramSeriesSettings` every
 * time it is read.
 */
package com.intellij.charts.settings.series

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.HistogramSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.type.HistogramSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.ui.TokenFieldColumn
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent

class HistogramSeriesPanel(dataFrame: DataFrame, settings: HistogramSeriesSettings) : SeriesBlock() {
  override val type: SeriesType = HistogramSeriesType.instance

  /**
   * The getter is re-evaluated on each read, so it always mirrors the current token fields. Field
   * order matches the init block: keys, groups, values.
   */
  override val seriesSettings: SeriesSettings get() = HistogramSeriesSettings(
    xColumn.columnSettings, groupsColumn.columnSettings, yColumn.columnSettings, showLegendCheckBox.isSelected
  )

  /**
   * Declaration order matters: `groupingField` and `init` use this value, so it must be
   * initialized before them.
   */
  private val xColumn = TokenFieldColumn(dataFrame.columns).apply {
    this.type = ColumnModifierType.Grouping
    this.acceptDrops = true
    this.addListener(this@HistogramSeriesPanel)
  }

  private val groupsColumn = TokenFieldColumn(dataFrame.columns).apply {
    this.type = ColumnModifierType.None
    this.acceptDrops = true
    this.addListener(this@HistogramSeriesPanel)
  }

  private val yColumn = TokenFieldColumn(dataFrame.columns).apply {
    this.type = ColumnModifierType.Aggregation
    this.acceptDrops = true
    this.addListener(this@HistogramSeriesPanel)
  }

  /**
   * `groupsColumn` is left out of both the grouping and aggregation lists.
   */
  override val groupingField = xColumn

  /**
   * This panel has a single aggregated field, Y.
   */
  override val aggregationFields = listOf(yColumn)

  init {
    settings.keys.forEach { xColumn.addColumn(it) }
    settings.groups.forEach { groupsColumn.addColumn(it) }
    settings.values.forEach { yColumn.addColumn(it) }
    this.showLegendCheckBox.isSelected = settings.showLegend

    showLegendCheckBox.addActionListener {
      settingsChanged()
    }

    // Unlike the bubble panel, X is validated as numeric here as well as Y. Only the groups field
    // is left unchecked.
    addOnlyNumericValidator(xColumn, dataFrame, this)
    addOnlyNumericValidator(yColumn, dataFrame, this)
  }

  /**
   * The three labels share `widthGroup("A")`, so the fields start at the same horizontal position.
   * The last row has no bottom gap.
   */
  override val component: JComponent = panel {
    row {
      label(ChartMessagesBundle.message("histogram.axisX")).widthGroup("A").align(AlignY.TOP)
      cell(xColumn).resizableColumn().align(AlignX.FILL)
    }.bottomGap(BottomGap.SMALL)
    row {
      label(ChartMessagesBundle.message("histogram.groups")).widthGroup("A").align(AlignY.TOP)
      cell(groupsColumn).resizableColumn().align(AlignX.FILL)
    }.bottomGap(BottomGap.SMALL)
    row {
      label(ChartMessagesBundle.message("histogram.axisY")).widthGroup("A").align(AlignY.TOP)
      cell(yColumn).resizableColumn().align(AlignX.FILL)
    }
  }
}
