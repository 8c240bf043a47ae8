/*
 * Builds the settings panel for a bubble series: four column fields for X, groups, Y and sizes,
 * each of which accepts drops, plus the legend checkbox. The constructor registers the panel as a
 * listener on every field, fills each field from the given settings and attaches numeric
 * validators. `seriesSettings` reads the fields back into a new `BubbleSeriesSettings` on each
 * access.
 */
package com.intellij.charts.settings.series

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.BubbleSeriesSettings
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.type.BubbleSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.ui.TokenFieldColumn
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent

class BubbleSeriesPanel(dataFrame: DataFrame, settings: BubbleSeriesSettings) : SeriesBlock() {
  override val type: SeriesType = BubbleSeriesType.instance

  /**
   * This is a getter, not a stored value, so each access takes the fields and checkbox as they are
   * now, including edits made after construction. The argument order (keys, groups, values, sizes)
   * matches how the init block reads them from settings.
   */
  override val seriesSettings: SeriesSettings get() = BubbleSeriesSettings(
    xColumn.columnSettings, groupsColumn.columnSettings, yColumn.columnSettings, sizesColumn.columnSettings, showLegendCheckBox.isSelected
  )

  /**
   * Kotlin runs property initializers and init blocks in source order. This field must therefore
   * stay above `groupingField`, `aggregationFields` and `init`, or they would read it as null.
   */
  private val xColumn = TokenFieldColumn(dataFrame.columns).apply {
    this.type = ColumnModifierType.Grouping
    this.acceptDrops = true
    this.addListener(this@BubbleSeriesPanel)
  }

  private val groupsColumn = TokenFieldColumn(dataFrame.columns).apply {
    this.type = ColumnModifierType.None
    this.acceptDrops = true
    this.addListener(this@BubbleSeriesPanel)
  }

  private val yColumn = TokenFieldColumn(dataFrame.columns).apply {
    this.type = ColumnModifierType.Aggregation
    this.acceptDrops = true
    this.addListener(this@BubbleSeriesPanel)
  }

  private val sizesColumn = TokenFieldColumn(dataFrame.columns).apply {
    this.type = ColumnModifierType.Aggregation
    this.acceptDrops = true
    this.addListener(this@BubbleSeriesPanel)
  }

  /**
   * `groupsColumn` is exposed through neither `groupingField` nor `aggregationFields`.
   */
  override val groupingField = xColumn

  /**
   * Y and sizes both carry the Aggregation modifier, so both are listed here in that order.
   */
  override val aggregationFields = listOf(yColumn, sizesColumn)

  init {
    settings.keys.forEach { xColumn.addColumn(it) }
    settings.groups.forEach { groupsColumn.addColumn(it) }
    settings.values.forEach { yColumn.addColumn(it) }
    settings.sizes.forEach { sizesColumn.addColumn(it) }
    this.showLegendCheckBox.isSelected = settings.showLegend

    // Reports legend toggles the same way field edits are reported through the listener registered
    // above.
    showLegendCheckBox.addActionListener {
      settingsChanged()
    }

    // Only the two aggregated fields get the numeric check. X and groups accept any column.
    addOnlyNumericValidator(yColumn, dataFrame, this)
    addOnlyNumericValidator(sizesColumn, dataFrame, this)
  }

  /**
   * This is initialized after `init`, so the fields placed here already hold the saved columns.
   * The shared `widthGroup("A")` gives all four labels one width so the fields line up. Only the
   * last row has no small bottom gap.
   */
  override val component: JComponent = panel {
    row {
      label(ChartMessagesBundle.message("bubble.axisX")).widthGroup("A").align(AlignY.TOP)
      cell(xColumn).resizableColumn().align(AlignX.FILL)
    }.bottomGap(BottomGap.SMALL)
    row {
      label(ChartMessagesBundle.message("bubble.groups")).widthGroup("A").align(AlignY.TOP)
      cell(groupsColumn).resizableColumn().align(AlignX.FILL)
    }.bottomGap(BottomGap.SMALL)
    row {
      label(ChartMessagesBundle.message("bubble.axisY")).widthGroup("A").align(AlignY.TOP)
      cell(yColumn).resizableColumn().align(AlignX.FILL)
    }.bottomGap(BottomGap.SMALL)
    row {
      label(ChartMessagesBundle.message("bubble.sizes")).widthGroup("A").align(AlignY.TOP)
      cell(sizesColumn).resizableColumn().align(AlignX.FILL)
    }
  }
}
