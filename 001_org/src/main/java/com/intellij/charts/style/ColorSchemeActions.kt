/*
 * Implements the edit, remove and clone buttons of a colour scheme row on the chart style page.
 * Each one rebuilds the edited config's scheme map as a new LinkedHashMap, which keeps the scheme
 * order. It then updates the panel's rows and palette preview to match.
 */
package com.intellij.charts.style

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.Icon
import javax.swing.JRadioButton

/*
 * The actions of a colour scheme row. They give the edited config new scheme maps and lists rather
 * than change the ones it shares with the original config, so that the page sees the change.
 */

private fun ChartsConfigurationPanel.removeRow(scheme: ChartsConfigurationPanel.ColorScheme) {
    // Drops the scheme from the panel's list and its block from the colours list, then lays out
    // and repaints so the row disappears.
    colorSchemes.remove(scheme)
    scheme.block?.let(plotColorsList::remove)
    plotColorsList.revalidate()
    plotColorsList.repaint()
}

/**
 * Edits the scheme's palette (and name) in the palette dialog.
 */
class EditAction(
    private val radioButton: JRadioButton,
    private val panel: ChartsConfigurationPanel,
    private val palettePanel: PalettePanel,
    text: String,
    icon: Icon,
) : DumbAwareAction(text, null, icon) {
    override fun actionPerformed(e: AnActionEvent) {
        val config = panel.chartConfig
        val name = radioButton.text
        // Palette entries are copied before the dialog opens, so cancelling leaves the config
        // untouched.
        val dialog = PaletteDialog(name, config.getPalette(name).map { it.copy() })
        if (!dialog.showAndGet()) return
        val palette = dialog.getPalette().toMutableList()
        // A blank name, or one taken by another scheme, keeps the old name: renaming A to an
        // existing B only replaces A's palette.
        val newName = dialog.getPaletteName().trim().takeIf { it.isNotEmpty() && (it == name || it !in config.colorSchemes) } ?: name
        // mapKeys keeps insertion order, so a renamed scheme stays in its place in the map.
        config.colorSchemes = LinkedHashMap(config.colorSchemes.mapKeys { if (it.key == name) newName else it.key }
            .mapValues { if (it.key == newName) palette else it.value })
        if (newName == name) {
            palettePanel.palette = palette
            palettePanel.repaint()
            return
        }
        // The selection follows the new name, and the row is rebuilt rather than relabelled.
        if (config.colorScheme == name) config.colorScheme = newName
        panel.colorSchemes.firstOrNull { it.radioButton === radioButton }?.let { panel.removeRow(it) }
        panel.addColorScheme(newName)
    }
}

/**
 * Removes the scheme; the first one left is chosen if it was the chosen one. The last scheme stays.
 */
class RemoveAction(
    private val panel: ChartsConfigurationPanel,
    private val radioButton: JRadioButton,
    private val title: String,
    private val colorScheme: ChartsConfigurationPanel.ColorScheme,
    text: String,
    icon: Icon,
) : DumbAwareAction(text, null, icon) {
    override fun update(e: AnActionEvent) {
        // Disabled when a single scheme is left, which keeps keys.first() below from meeting an
        // empty map.
        e.presentation.isEnabled = panel.colorSchemes.size > 1
    }

    override fun actionPerformed(e: AnActionEvent) {
        val config = panel.chartConfig
        config.colorSchemes = LinkedHashMap(config.colorSchemes.filterKeys { it != title })
        panel.removeRow(colorScheme)
        // Either sign of selection triggers the fallback: the first remaining key becomes the
        // scheme, and its radio button is checked.
        if (config.colorScheme == title || radioButton.isSelected) {
            config.colorScheme = config.colorSchemes.keys.first()
            panel.colorSchemes.firstOrNull { it.radioButton.text == config.colorScheme }?.radioButton?.isSelected = true
        }
    }
}

/**
 * Adds a copy of the scheme under a new name.
 */
class CloneAction(
    private val panel: ChartsConfigurationPanel,
    private val title: String,
    text: String,
    icon: Icon,
) : DumbAwareAction(text, null, icon) {
    override fun actionPerformed(e: AnActionEvent) {
        val config = panel.chartConfig
        val name = panel.getNewColorSchemeName()
        // The clone gets its own copies of the palette entries, so editing one scheme leaves the
        // other unchanged. map + puts the new name last.
        config.colorSchemes = LinkedHashMap(config.colorSchemes + (name to config.getPalette(title).map { it.copy() }.toMutableList()))
        panel.addColorScheme(name)
        panel.plotColorsList.revalidate()
        panel.plotColorsList.repaint()
    }
}
