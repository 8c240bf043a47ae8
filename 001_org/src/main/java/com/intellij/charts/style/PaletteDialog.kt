/*
 * Lets the user edit a named palette of light/dark color pairs in two tabs: a table with a swatch
 * column and a hex column for each variant, and a text area holding one "#light;\t#dark" line per
 * pair. Switching tabs copies the data across: going to the table tab parses the text into rows,
 * and going to the text tab prints the rows as text. getPalette reads whichever tab is open, so
 * text edits count even if the user never goes back to the table. The top-level extensions convert
 * between color ints and "#RRGGBB" strings.
 */
package com.intellij.charts.style

import com.intellij.charts.utils.ChartMessagesBundle.message
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.AnActionButtonRunnable
import com.intellij.ui.JBColor
import com.intellij.ui.TableUtil
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTabbedPane
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.ListSelectionModel

class PaletteDialog(paletteName: String, palette: List<ChartsJBColor>) : DialogWrapper(null, false) {
  private val paletteNameField = JTextField(paletteName)
  private val tableModel = ColorTableModel(palette.toMutableList())
  /**
   * The table hands its own copy and paste providers to the platform through the data snapshot, so
   * copy and paste actions work on the selected color cells.
   */
  private val table = object : JTable(tableModel), UiDataProvider {
    val copyProvider = ColorTableCopyProvider(this)
    val pasteProvider = ColorTablePasteProvider(this)

    override fun uiDataSnapshot(sink: DataSink) {
      sink.set(PlatformDataKeys.COPY_PROVIDER, copyProvider)
      sink.set(PlatformDataKeys.PASTE_PROVIDER, pasteProvider)
    }
  }
  private val textArea = JTextArea()
  /**
   * Tab index 0 must be the table and index 1 the text, because the change listener and getPalette
   * test for index 0. This initializer calls createTablePanel, so table and tableModel must stay
   * declared above it.
   */
  private val tabs = JBTabbedPane().apply {
      addTab(message("colorScheme.tab.table"), createTablePanel())
      addTab(message("colorScheme.tab.text"), createTextPanel())
  }

  init {
      // DialogWrapper.init() calls createCenterPanel, which uses tabs and paletteNameField.
      // Property initializers run before this block, so both already exist.
      init()
      title = message("colorScheme.edit.title")
      // Columns are set up by index: 0 and 2 are light and dark swatches with a picker editor, and
      // 1 and 3 are their hex texts.
      for ((i, column) in table.columnModel.columns.iterator().asSequence().withIndex()) {
          column.headerValue = when(i) {
              0 -> message("colorScheme.column.light.color")
              1 -> message("colorScheme.column.light.hex")
              2 -> message("colorScheme.column.dark.color")
              3 -> message("colorScheme.column.dark.hex")
              else -> ""
          }
          when(i) {
              0, 2 -> {
                  column.cellRenderer = TableColorRenderer()
                  column.cellEditor = TableColorPickerEditor(table)
              }
              else -> {
                  column.cellRenderer = TableColorHexRenderer()
                  column.cellEditor = TableColorHexEditor()
              }
          }
      }
      table.tableHeader.reorderingAllowed = false
      table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION)
      // Only the tab being entered is refreshed. Leaving the table with rows (red, blue) fills the
      // text area with two lines, and returning to the table rebuilds the rows from whatever text
      // is there at that point.
      tabs.addChangeListener {
          if (tabs.selectedIndex == 0)
              tableModel.setRows(textToModel())
          else
              textArea.text = modelToText()
      }
  }

    fun getPaletteName(): String = paletteNameField.text

    fun getPalette(): List<ChartsJBColor> =
            if (tabs.selectedIndex == 0)
                tableModel.palette
            else
                textToModel()

  private fun createTablePanel(): JPanel {
    val panel = ToolbarDecorator.createDecorator(table)
        .setAddAction(AnActionButtonRunnable {
          // The row is added to the model, so its view index is looked up before selecting it and
          // opening the light swatch editor.
          tableModel.addRow(ChartsJBColor(JBColor.RED, JBColor.RED))
          table.convertRowIndexToView(tableModel.rowCount -1).let {
              table.setRowSelectionInterval(it, it)
              table.editCellAt(it, 0)
          }
          TableUtil.scrollSelectionToVisible(table)
        })
        .setRemoveAction(AnActionButtonRunnable {
          // selectedRow is the lowest selected view row, so one click removes one row even when
          // several are selected.
          if (table.selectedRow != -1) {
              table.convertRowIndexToModel(table.selectedRow).let { tableModel.removeRow(it) }
          }
        }).createPanel()
    return panel
  }

  private fun createTextPanel() : JPanel {
      val scrollPane = JBScrollPane(textArea).also { it.border = null}
      val hint = JLabel("<html>${message("colorScheme.text.hint")}</html>")
      val panel = JPanel(BorderLayout())
      panel.add(scrollPane, BorderLayout.CENTER)
      panel.add(hint, BorderLayout.SOUTH)
      return panel
  }

  private fun modelToText(): String {
    val sb = StringBuilder()
    for (i in 0 until tableModel.rowCount) {
      // The 0xFFFFFF mask drops the alpha byte, so 0xFF336699 prints as "#336699".
      sb.append("#%06X".format(0xFFFFFF and tableModel.getLight(i))).append(";\t")
      sb.append("#%06X".format(0xFFFFFF and tableModel.getDark(i))).append(System.lineSeparator())
    }
    return sb.toString()
  }

  // Each line is expected as "#light;#dark"; lines that can't be parsed are skipped
  private fun textToModel(text: String): List<ChartsJBColor> {
    // Rows are joined with System.lineSeparator(), so on Windows each line keeps a trailing '\r'.
    // The trim below removes it, and blank lines give fewer than two fields and are skipped.
    val lines = text.split('\n')
    val palette = ArrayList<ChartsJBColor>()

    for (line in lines) {
      val split = line.split(";")
      if (split.size >= 2) {
        // drop(1) drops the first character, taken to be '#'. "#336699;\t#CCDDEE" gives
        // 0x336699 and 0xCCDDEE.
        val light = split[0].trim().drop(1).toIntOrNull(16)
        val dark = split[1].trim().drop(1).toIntOrNull(16)
        if (light != null && dark != null)
          palette.add(ChartsJBColor(light, dark))
      }
    }
    return palette
  }

  private fun textToModel(): List<ChartsJBColor> = textToModel(textArea.text)

  override fun createCenterPanel(): JComponent {
      return JPanel(BorderLayout()).apply {
          this.add(JPanel(BorderLayout()).apply {
              this.add(JLabel(message("colorScheme.title")), BorderLayout.LINE_START)
              this.add(paletteNameField, BorderLayout.CENTER)
          }, BorderLayout.NORTH)
          this.add(tabs, BorderLayout.CENTER)
      }
  }

      /**
       * DialogWrapper uses this key to remember the dialog's size and position between openings.
       */
      override fun getDimensionServiceKey(): String = "com.intellij.charts.style.palette.bounds"
}

/**
 * Formats the low 24 bits as six upper-case hex digits, for example 0x80FF0000 gives "#FF0000".
 */
internal fun Int.fromColorToHexString() = "#%06X".format(0xFFFFFF and this)

private fun String.removeSharp() =
    if (this.startsWith("#"))
        this.substring(1)
    else
        this

/**
 * Returns null for text that is not hex, for example " #00ff00 " gives 0x00FF00 and "#zz" gives
 * null. Eight digits above 7FFFFFFF overflow Int and also give null.
 */
internal fun String.fromHexStringToColorInt() = this.trim().removeSharp().toIntOrNull(16)
