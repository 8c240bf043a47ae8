/*
 * Drives the chart style settings UI in a shown frame. A ChartsConfigurationPanel edits a
 * ChartConfig, with a row per colour scheme holding Clone, Edit and Delete buttons, plus Add and
 * Restore defaults buttons. PaletteDialog edits colours in a table and a text tab and offers copy
 * and paste providers. Results are read back from panel.chartConfig, isModified and the rows'
 * radio buttons. Dialogs are opened through invokeLater and then found among the open windows by
 * title or by their OK button.
 */
package com.intellij.charts.style

import com.intellij.charts.all
import com.intellij.charts.await
import com.intellij.charts.button
import com.intellij.charts.edt
import com.intellij.charts.find
import com.intellij.charts.showInFrame
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.ide.CopyPasteManager
import java.awt.Window
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JDialog
import javax.swing.JFrame
import javax.swing.JRadioButton
import javax.swing.JTabbedPane
import javax.swing.JTable
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.SwingUtilities
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class StyleSettingsTest {
    private var frame: JFrame? = null

    @AfterTest
    fun close() {
        frame?.let { edt { it.dispose() } }
    }

    /**
     * Finds the first scheme row whose radio button text equals the name. The `!!` throws if that
     * row has no block.
     */
    private fun ChartsConfigurationPanel.row(scheme: String) = colorSchemes.first { it.radioButton.text == scheme }.block!!

    @Test
    fun `style settings, a palette choice and label scaling are modified until reset, schemes clone, edit and remove`() {
        // Kept so the last assertion can show that the panel changed only its own config and left
        // this one equal to a fresh ChartConfig.
        val original = ChartConfig()
        val panel = edt { ChartsConfigurationPanel(original) }
        frame = showInFrame(panel.panel)
        await { panel.panel.find<JRadioButton> { it.text == "Contrast" } }.let { edt { it.doClick() } }
        // The first checkbox found is the one that sets axesTextScale, which the next assertion
        // expects to be false.
        edt { panel.panel.find<JCheckBox>()!!.doClick() }
        assertEquals("Contrast" to false, panel.chartConfig.colorScheme to panel.chartConfig.axesTextScale)
        assertTrue(panel.isModified())
        // After reset, isModified is false again, even though Contrast and the checkbox were
        // changed.
        edt { panel.reset() }
        assertFalse(panel.isModified())

        // Cloning Default appends a scheme named "Colors" after the existing two.
        edt { panel.row("Default").button("Clone").click() }
        assertEquals(listOf("Default", "Contrast", "Colors"), panel.chartConfig.colorSchemes.keys.toList())
        SwingUtilities.invokeLater { panel.row("Colors").button("Edit").click() }
        val dialog = await { Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing && it.title == "Edit Color Scheme" } }
        edt {
            // Row 0, column 1 is the light colour of the first entry, as the assertion below reads
            // it. The text field renames the scheme.
            dialog.find<JTable>()!!.model.setValueAt("#102030", 0, 1)
            dialog.find<JTextField>()!!.text = "Mine"
            dialog.find<JButton> { it.text == "OK" }!!.doClick()
        }
        // Waits until the scheme exists under its new name. The key list below shows that "Colors"
        // is replaced, not kept beside it.
        assertEquals(0x102030, await { panel.chartConfig.colorSchemes["Mine"] }.first().light)
        // The renamed row keeps its third position.
        assertEquals(listOf("Default", "Contrast", "Mine"), edt { panel.colorSchemes.map { it.radioButton.text } })
        edt { panel.row("Mine").button("Delete").click() }
        assertEquals(listOf("Default", "Contrast"), panel.chartConfig.colorSchemes.keys.toList())
        assertEquals(ChartConfig(), original)
    }

    @Test
    fun `added schemes take free names in the config, and restoring the defaults leaves only their rows`() {
        val panel = edt { ChartsConfigurationPanel(ChartConfig()) }
        frame = showInFrame(panel.panel)
        val add = await { panel.panel.find<JButton> { it.text == "Add color scheme" } }
        // Two adds yield "Colors" and then "Colors 1", each taking the next free name.
        edt { add.doClick(); add.doClick() }
        assertEquals(listOf("Default", "Contrast", "Colors", "Colors 1"), panel.chartConfig.colorSchemes.keys.toList())
        assertTrue(panel.isModified())

        SwingUtilities.invokeLater { panel.panel.find<JButton> { it.text == "Restore defaults" }!!.doClick() }
        // The first showing dialog is taken as the confirmation, and its OK button is awaited.
        val confirm = await { Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing }?.find<JButton> { it.text == "OK" } }
        edt { confirm.doClick() }
        // Waits for the restore to leave only the two default schemes, and then checks that only
        // their rows remain.
        await { panel.chartConfig.colorSchemes.takeIf { it.size == 2 } }
        assertEquals(listOf("Default", "Contrast"), edt { panel.colorSchemes.map { it.radioButton.text } })
        edt { panel.row("Default").button("Delete").click() }
        // Once Default is deleted, Contrast, the only remaining row, is expected to be selected.
        assertTrue(edt { panel.panel.find<JRadioButton> { it.text == "Contrast" }!!.isSelected })
    }

    @Test
    fun `the palette dialog edits colours in its table and text tabs, copies and pastes rows`() {
        // Two palette entries, each with a light and a dark colour.
        val dialog = edt { PaletteDialog("Mine", listOf(ChartsJBColor(0x112233, 0x445566), ChartsJBColor(0x778899, 0xAABBCC))) }
        val parts = dialog.window.contentPane.all().toList()
        val table = parts.filterIsInstance<JTable>().single()
        val tabs = parts.filterIsInstance<JTabbedPane>().single()
        val text = parts.filterIsInstance<JTextArea>().single()
        // Reads the palette on the event thread as light/dark pairs.
        fun palette() = edt { dialog.getPalette().map { it.light to it.dark } }

        edt { table.model.setValueAt("#FF0000", 0, 1) }
        edt { tabs.selectedIndex = 1 }
        // The text tab writes one "light;\tdark" line per entry, each ending in the system line
        // separator, so splitting leaves a trailing empty string.
        assertEquals(listOf("#FF0000;\t#445566", "#778899;\t#AABBCC", ""), text.text.split(System.lineSeparator()))
        // Text input accepts ";" with or without a following space. The line that is not a colour
        // is dropped when switching back to the table.
        edt { text.text = "#010203;#040506\n#0A0B0C; #0D0E0F\nnot a colour\n"; tabs.selectedIndex = 0 }
        assertEquals(listOf(0x010203 to 0x040506, 0x0A0B0C to 0x0D0E0F), palette())
        // Colours entered as text are opaque, as the charts and the scheme's stripe get them.
        assertEquals(0xFF010203.toInt(), edt { dialog.getPalette().first().color.rgb })

        // The copy and paste providers are taken from the table's data context.
        fun perform(paste: Boolean) = edt {
            val context = DataManager.getInstance().getDataContext(table)
            if (paste) context.getData(PlatformDataKeys.PASTE_PROVIDER)!!.performPaste(context)
            else context.getData(PlatformDataKeys.COPY_PROVIDER)!!.performCopy(context)
        }
        edt { table.setRowSelectionInterval(0, 1); table.setColumnSelectionInterval(0, 3) }
        perform(paste = false)
        // Copy writes "light;dark" without a tab and ends lines with "\n", unlike the text tab.
        assertEquals("#010203;#040506\n#0A0B0C;#0D0E0F\n", CopyPasteManager.getInstance().contents!!.getTransferData(DataFlavor.stringFlavor))

        // Pasted in the dark column, single colours go there; lines past the end become new rows.
        CopyPasteManager.getInstance().setContents(StringSelection("#111111\n#222222\n"))
        edt { table.setRowSelectionInterval(1, 1); table.setColumnSelectionInterval(2, 2) }
        perform(paste = true)
        // With no row selected, pasted rows are added at the end.
        CopyPasteManager.getInstance().setContents(StringSelection("#333333;#444444"))
        edt { table.clearSelection() }
        perform(paste = true)
        // Row 1's dark colour becomes 0x111111. The second pasted line adds a row with 0x222222 as
        // both light and dark. The unselected paste appends a row with 0x333333 and 0x444444.
        assertEquals(listOf(0x010203 to 0x040506, 0x0A0B0C to 0x111111, 0x222222 to 0x222222, 0x333333 to 0x444444), palette())
    }
}
