/*
 * Builds a Swing side panel for editing chart series: a header row, a scrollable stack of
 * per-series panels ending in an "add new" link, and an optional bottom strip with merge-axes
 * checkboxes. Each series panel reports edits through its onChange to settingsChanged, which shows
 * or hides that strip, refreshes the layout and then calls this panel's own onChange. The settings
 * getter rebuilds a ChartSettings from the series panels and checkboxes as they are now, not from
 * the constructor's chartSettings. init has to run before the panel is used, and dispose passes
 * disposal on to each series panel.
 */
package com.intellij.charts.settings

import com.intellij.charts.core.axes.settings.AxesSettings
import com.intellij.charts.core.settings.ChartSettings
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.settings.data.BarSeriesSettings
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.LineSeriesSettings
import com.intellij.charts.settings.data.ScatterSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.series.BaseSeriesPanel
import com.intellij.charts.settings.ui.TokenFieldColumnList
import com.intellij.charts.settings.ui.TokenFieldElementColumn
import com.intellij.charts.statistics.ChartsUsagesCollector
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.SideBorder
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.BorderFactory
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.SwingConstants
import kotlin.math.max

open class SeriesSettingsPanel(
  val dataFrame: DataFrame,
  private val chartSettings: ChartSettings,
  private val mode: Mode
) : JPanel(BorderLayout(0, 5)), Disposable {
  /**
   * Holds series panels, each followed by its spacer, with the "add new" link always the last
   * child, e.g. [series1, gap, series2, gap, link].
   */
  private val panel = JPanel()

  private val mergeXAxesCheckBox = JCheckBox(ChartMessagesBundle.message("series.mergeX")).apply {
    horizontalTextPosition = SwingConstants.LEFT
  }
  private val mergeYAxesCheckBox = JCheckBox(ChartMessagesBundle.message("series.mergeY")).apply {
    horizontalTextPosition = SwingConstants.LEFT
  }

  /**
   * Created on the first showBottomPanel call and reused after that; null until then.
   */
  private var bottomPanel: JPanel? = null

  /**
   * Invoked at the end of settingsChanged, after the layout has been refreshed.
   */
  var onChange: (() -> Unit)? = null

  /**
   * Each call adds the header, link, series panels and scroll pane again, so it is run once, after
   * construction.
   */
  fun init() {
    isOpaque = false
    panel.isOpaque = false
    border = JBUI.Borders.empty(10)
    // The checkboxes start from the stored axes settings; toggling either one goes through
    // settingsChanged.
    mergeXAxesCheckBox.isSelected = chartSettings.axesSettings.mergeXAxes
    mergeXAxesCheckBox.addActionListener { settingsChanged() }
    mergeYAxesCheckBox.isSelected = chartSettings.axesSettings.mergeYAxes
    mergeYAxesCheckBox.addActionListener { settingsChanged() }

    when (mode) {
      Mode.WITH_COLUMNS_LIST -> {
        add(createColumnsListPanel(dataFrame), BorderLayout.PAGE_START)
      }
      Mode.WITHOUT_COLUMNS_LIST -> {
        val headerPanel = JPanel(BorderLayout()).apply {
          isOpaque = false
          add(JLabel(ChartMessagesBundle.message("series.settings.title")))
          add(createCloseButton(), BorderLayout.LINE_END)
        }
        add(headerPanel, BorderLayout.PAGE_START)
      }
    }

    panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
    panel.border = JBUI.Borders.empty()
    panel.isOpaque = false

    // The link is added before any series, so addSeriesPanel's insert at componentCount - 1 always
    // puts new series above it.
    val link = ActionLink(ChartMessagesBundle.message("series.addNew")) {
      addSeriesPanel(LineSeriesSettings())
      ChartsUsagesCollector.seriesAdded.log()
    }
    link.alignmentX = 0.5f
    link.isOpaque = false
    panel.add(link)

    // With no stored series, one default line series is shown, so the list never starts empty.
    if (chartSettings.seriesSettings.isEmpty()) {
      addSeriesPanel(LineSeriesSettings())
    }
    else {
      for (settings in chartSettings.seriesSettings) {
        addSeriesPanel(settings)
      }
    }

    val pane = JBScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER)
    pane.border = JBUI.Borders.empty()
    pane.isOpaque = false
    pane.viewport.isOpaque = false
    add(pane, BorderLayout.CENTER)

    // bottomPanel is still null here, so the strip stays absent until the first settingsChanged,
    // even for loaded settings that have several values.
    hideBottomPanel()
  }

  /**
   * Keeps the width at 300 or more: a natural width of 220 becomes 300, while 350 stays 350.
   */
  override fun getMinimumSize(): Dimension {
    return Dimension(max(super.getMinimumSize().width, 300), super.getMinimumSize().height)
  }

  /**
   * @return True if any series has several values or groups, so the chart could get several axes.
   */
  private fun couldProduceMultipleAxes(): Boolean {
    // Goes through the settings getter, so it checks the current UI state. A line series with two
    // values gives true; a bar series with one value gives false, because groups are not checked
    // for bars.
    return settings.seriesSettings.any { seriesSettings ->
      when (seriesSettings) {
        is LineSeriesSettings -> seriesSettings.values.size > 1 || seriesSettings.groups.isNotEmpty()
        is ScatterSeriesSettings -> seriesSettings.values.size > 1 || seriesSettings.groups.isNotEmpty()
        is BarSeriesSettings -> seriesSettings.values.size > 1
        else -> false
      }
    }
  }

  /**
   * Called from the checkboxes, every series panel and series removal.
   */
  fun settingsChanged() {
    if (couldProduceMultipleAxes()) showBottomPanel() else hideBottomPanel()
    revalidate()
    repaint()
    onChange?.invoke()
  }

  /**
   * Only BaseSeriesPanel children are disposed; spacers and the link are skipped.
   */
  override fun dispose() {
    panel.components.forEach { series ->
      if (series is BaseSeriesPanel) series.dispose()
    }
  }

  /**
   * The spacer is passed in so the gap added with this series is removed too.
   */
  private fun removeSeriesPanel(baseSeriesPanel: BaseSeriesPanel, rigidArea: java.awt.Component) {
    panel.remove(baseSeriesPanel)
    panel.remove(rigidArea)
    panel.revalidate()
    panel.repaint()
    settingsChanged()
    // The delete button shows only when more than one series remains: with two series, removing
    // one hides the button on the last.
    val seriesPanels = panel.components.filterIsInstance<BaseSeriesPanel>()
    seriesPanels.forEach { seriesPanel ->
      seriesPanel.showDeleteButton = seriesPanels.size > 1
    }
  }

  /**
   * Subclasses can override this to supply their own series panel.
   */
  protected open fun createSeriesPanel(settings: SeriesSettings): BaseSeriesPanel {
    return BaseSeriesPanel(dataFrame, settings)
  }

  private fun addSeriesPanel(settings: SeriesSettings) {
    val baseSeriesPanel = createSeriesPanel(settings)
    baseSeriesPanel.onChange = ::settingsChanged
    // The "add new" link stays last, so new series go right before it
    panel.add(baseSeriesPanel, panel.componentCount - 1)
    val rigidArea = Box.createRigidArea(JBUI.size(0, 15))
    // The spacer also goes just before the link, so it lands right after the new series.
    panel.add(rigidArea, panel.componentCount - 1)
    // The panel is taken out of the layout before it is disposed.
    baseSeriesPanel.onRemove = {
      removeSeriesPanel(baseSeriesPanel, rigidArea)
      baseSeriesPanel.dispose()
    }
    baseSeriesPanel.revalidateFields()
    panel.revalidate()
    panel.repaint()
    // Adding a second series makes the delete buttons appear on both.
    val seriesPanels = panel.components.filterIsInstance<BaseSeriesPanel>()
    seriesPanels.forEach { seriesPanel ->
      seriesPanel.showDeleteButton = seriesPanels.size > 1
    }
  }

  /**
   * Only detaches the strip and keeps it for reuse; settingsChanged does the revalidate and
   * repaint.
   */
  private fun hideBottomPanel() {
    bottomPanel?.let {
      remove(it)
    }
  }

  private fun showBottomPanel() {
    if (bottomPanel == null) {
      val newPanel = JPanel(GridBagLayout())
      // The first row is a spacer across both columns; the X checkbox then takes column 0 and the
      // Y checkbox column 1, with equal weights.
      val constraints = GridBagConstraints().apply {
        anchor = GridBagConstraints.LINE_START
        fill = GridBagConstraints.HORIZONTAL
        weightx = 1.0
        gridwidth = 2
      }
      newPanel.add(Box.createRigidArea(JBUI.size(0, 5)), constraints)
      constraints.apply {
        fill = GridBagConstraints.NONE
        gridx = 0
        gridwidth = 1
        weightx = 1.0
      }
      newPanel.add(mergeXAxesCheckBox, constraints)
      constraints.apply {
        fill = GridBagConstraints.NONE
        gridx = 1
        weightx = 1.0
      }
      newPanel.add(mergeYAxesCheckBox, constraints)
      newPanel.border = IdeBorderFactory.createBorder(SideBorder.TOP)
      bottomPanel = newPanel
    }
    // Runs on every show, so the same strip is put back in PAGE_END after a hide.
    add(bottomPanel!!, BorderLayout.PAGE_END)
  }

  private fun createCloseButton(): JComponent {
    val action = DumbAwareAction.create(
      ChartMessagesBundle.message("series.action.close"),
      AllIcons.Actions.Close
    ) {
      // Without a parent, the action does nothing and logs nothing.
      val container = parent ?: return@create
      when {
        // Inside a splitter, clearing the second slot closes this side; any other parent simply
        // drops the panel.
        container is OnePixelSplitter && container.secondComponent == this@SeriesSettingsPanel -> {
          container.secondComponent = null
        }
        else -> {
          container.remove(this@SeriesSettingsPanel)
          container.revalidate()
        }
      }
      ChartsUsagesCollector.settingsClosed.log()
    }
    return ActionButton(action, null, "CHART_SERIES_PANEL", ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE)
  }

  private fun createColumnsListPanel(dataFrame: DataFrame): JPanel {
    val availableColumns = TokenFieldColumnList(dataFrame.columns)
    availableColumns.setTokensLimit(TOKENS_LIMIT)
    // Only the first TOKENS_LIMIT columns become tokens: with 20 columns, indices 0 to 14 are
    // added. Each ColumnId keeps the column's real index.
    dataFrame.columns.withIndex().forEach { (index, column) ->
      if (index >= TOKENS_LIMIT) return@forEach
      availableColumns.addColumn(ColumnSettings(ColumnId(column.name, index)), TokenFieldElementColumn.getColumnTypeIcon(column))
    }

    val panel = JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      border = BorderFactory.createEmptyBorder(5, 5, 5, 5)
    }
    val headerPanel = JPanel(BorderLayout()).apply {
      add(JLabel(ChartMessagesBundle.message("series.availableColumns")), BorderLayout.WEST)
      add(createCloseButton(), BorderLayout.EAST)
    }
    panel.add(headerPanel)
    panel.add(availableColumns)
    return panel
  }

  /**
   * Series order follows the order of panels in the list.
   */
  val settings: ChartSettings
    get() {
      val seriesSettings = mutableListOf<SeriesSettings>()
      for (comp in panel.components) {
        if (comp is BaseSeriesPanel) {
          seriesSettings.add(comp.seriesSettings)
        }
      }
      // The checkbox states are read even when the strip is hidden.
      val axesSettings = AxesSettings(mergeXAxesCheckBox.isSelected, mergeYAxesCheckBox.isSelected)
      return ChartSettings(axesSettings, seriesSettings)
    }

  /**
   * Passes the call to each series panel; spacers and the link are skipped.
   */
  fun revalidateFields() {
    for (comp in panel.components) {
      if (comp is BaseSeriesPanel) {
        comp.revalidateFields()
      }
    }
  }

  /**
   * Chooses the header in init: the column token list or a title, each with a close button.
   */
  enum class Mode {
    WITH_COLUMNS_LIST,
    WITHOUT_COLUMNS_LIST,
  }

  companion object {
    /**
     * Caps both the token field and the number of column tokens added in createColumnsListPanel.
     */
    const val TOKENS_LIMIT = 15
  }
}
