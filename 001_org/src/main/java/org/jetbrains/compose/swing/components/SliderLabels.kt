/*
 * Sets a slider's label table from a declaration. A given map turns each entry into a JLabel keyed
 * by slider value. Without a map, Swing's standard labels at the major tick spacing are used.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Updater

import java.beans.PropertyChangeListener
import java.util.Hashtable

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JSlider

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Updater.set runs the block only when the LabelDeclaration differs from the last one, so a change
 * in spacing or range also rebuilds the table, though the block reads only labels.
 */
fun Updater<SwingNodeHolder<JSlider>>.declareLabels(
    labels: Map<Int, String>?,
    majorTickSpacing: Int,
    rangeMinimum: Int,
    rangeMaximum: Int,
) {
    set(LabelDeclaration(labels, majorTickSpacing, rangeMinimum, rangeMaximum)) { declaration ->
        val slider = component as JSlider
        // A label table that listens to the slider is detached before it is replaced.
        val previous = slider.labelTable as? PropertyChangeListener
        if (previous != null) slider.removePropertyChangeListener(previous)
        slider.labelTable = declaration.labels?.toLabelTable() ?: slider.standardLabels()
    }
}

private fun Map<Int, String>.toLabelTable(): Hashtable<Int, JComponent> {
    val table = Hashtable<Int, JComponent>()
    for ((at, text) in this) table[at] = JLabel(text)
    return table
}

/**
 * createStandardLabels rejects an increment of zero or less, so such spacing leaves the slider
 * with no table.
 */
private fun JSlider.standardLabels(): Hashtable<Int, JComponent>? =
    if (majorTickSpacing > 0) createStandardLabels(majorTickSpacing) else null
