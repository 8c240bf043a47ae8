/*
 * Builds the settings editor for a stock chart series. Six token fields list the data frame's
 * columns. They are filled from a StockSeriesSettings during construction and then laid out in
 * labelled rows. Each field registers this panel as its listener, and the four price fields also
 * get a numeric-only validator. The seriesSettings getter rebuilds the result from the fields on
 * every read, so the panel keeps no separate copy of the values being edited.
 */
package com.intellij.charts.settings.series

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.StockSeriesSettings
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.data.type.StockSeriesType
import com.intellij.charts.settings.ui.TokenFieldColumn
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.panel

import javax.swing.JComponent

class StockSeriesPanel(
	dataFrame: DataFrame,
	settings: StockSeriesSettings
) : SeriesBlock() {

	override val type: SeriesType = StockSeriesType.instance

	/**
	 * The category field uses the Grouping modifier and is the field exposed as groupingField
	 * below.
	 */
	private val categoryColumn = TokenFieldColumn(dataFrame.columns).apply {
		type = ColumnModifierType.Grouping
		acceptDrops = true
		addListener(this@StockSeriesPanel)
	}

	/**
	 * This field uses no modifier and is in neither groupingField nor aggregationFields, so it
	 * only supplies the groups list in seriesSettings.
	 */
	private val groupsColumn = TokenFieldColumn(dataFrame.columns).apply {
		type = ColumnModifierType.None
		acceptDrops = true
		addListener(this@StockSeriesPanel)
	}

	private val openColumn = TokenFieldColumn(dataFrame.columns).apply {
		type = ColumnModifierType.Aggregation
		acceptDrops = true
		// Each price field holds a single column, which matches the single nullable value per
		// price that is read back through firstColumnSetting.
		singleToken = true
		addListener(this@StockSeriesPanel)
	}

	private val closeColumn = TokenFieldColumn(dataFrame.columns).apply {
		type = ColumnModifierType.Aggregation
		acceptDrops = true
		singleToken = true
		addListener(this@StockSeriesPanel)
	}

	private val highColumn = TokenFieldColumn(dataFrame.columns).apply {
		type = ColumnModifierType.Aggregation
		acceptDrops = true
		singleToken = true
		addListener(this@StockSeriesPanel)
	}

	private val lowColumn = TokenFieldColumn(dataFrame.columns).apply {
		type = ColumnModifierType.Aggregation
		acceptDrops = true
		singleToken = true
		addListener(this@StockSeriesPanel)
	}

	override val groupingField: TokenFieldColumn = categoryColumn
	override val aggregationFields: List<TokenFieldColumn> = listOf(openColumn, closeColumn, highColumn, lowColumn)

	/**
	 * Property initializers run before this block, so every field exists here, and the fields are
	 * already filled by the time component is built further down.
	 */
	init {
		settings.keys.forEach { categoryColumn.addColumn(it) }
		settings.groups.forEach { groupsColumn.addColumn(it) }
		// A null price leaves its field empty.
		settings.openValues?.let { openColumn.addColumn(it) }
		settings.closeValues?.let { closeColumn.addColumn(it) }
		settings.highValues?.let { highColumn.addColumn(it) }
		settings.lowValues?.let { lowColumn.addColumn(it) }
		showLegendCheckBox.isSelected = settings.showLegend
		// The listener is added after isSelected is set, so the initial value never triggers
		// settingsChanged.
		showLegendCheckBox.addActionListener {
			settingsChanged()
		}

		SeriesBlock.addOnlyNumericValidator(openColumn, dataFrame, this)
		SeriesBlock.addOnlyNumericValidator(closeColumn, dataFrame, this)
		SeriesBlock.addOnlyNumericValidator(highColumn, dataFrame, this)
		SeriesBlock.addOnlyNumericValidator(lowColumn, dataFrame, this)
	}

	/**
	 * All labels share width group "A", so they get equal width and the fields line up. Rows
	 * appear in the order high, open, close, low.
	 */
	override val component: JComponent = panel {
		row {
			label(ChartMessagesBundle.message("stock.category"))
				.widthGroup("A")
				.align(AlignY.TOP)
			cell(categoryColumn)
				.resizableColumn()
				.align(AlignX.FILL)
		}.bottomGap(BottomGap.SMALL)
		row {
			label(ChartMessagesBundle.message("stock.groups"))
				.widthGroup("A")
				.align(AlignY.TOP)
			cell(groupsColumn)
				.resizableColumn()
				.align(AlignX.FILL)
		}.bottomGap(BottomGap.SMALL)
		row {
			label(ChartMessagesBundle.message("stock.values.high"))
				.widthGroup("A")
				.align(AlignY.TOP)
			cell(highColumn)
				.resizableColumn()
				.align(AlignX.FILL)
		}.bottomGap(BottomGap.SMALL)
		row {
			label(ChartMessagesBundle.message("stock.values.open"))
				.widthGroup("A")
				.align(AlignY.TOP)
			cell(openColumn)
				.resizableColumn()
				.align(AlignX.FILL)
		}.bottomGap(BottomGap.SMALL)
		row {
			label(ChartMessagesBundle.message("stock.values.close"))
				.widthGroup("A")
				.align(AlignY.TOP)
			cell(closeColumn)
				.resizableColumn()
				.align(AlignX.FILL)
		}.bottomGap(BottomGap.SMALL)
		row {
			label(ChartMessagesBundle.message("stock.values.low"))
				.widthGroup("A")
				.align(AlignY.TOP)
			cell(lowColumn)
				.resizableColumn()
				.align(AlignX.FILL)
		}
	}

	/**
	 * Arguments follow the constructor's order (open, close, high, low), not the order of the rows
	 * on screen.
	 */
	override val seriesSettings: SeriesSettings get() = StockSeriesSettings(
		categoryColumn.columnSettings,
		groupsColumn.columnSettings,
		openColumn.firstColumnSetting(),
		closeColumn.firstColumnSetting(),
		highColumn.firstColumnSetting(),
		lowColumn.firstColumnSetting(),
		showLegendCheckBox.isSelected
	)
}
