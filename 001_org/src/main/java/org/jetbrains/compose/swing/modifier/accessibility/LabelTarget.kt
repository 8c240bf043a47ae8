/*
 * Links one target component with any number of JLabels through labelFor. Labels added before or
 * after the target is bound end up pointing at it.
 */
package org.jetbrains.compose.swing.modifier.accessibility

import androidx.compose.runtime.Stable

import java.awt.Component

import javax.swing.JLabel

@Stable
class LabelTarget {
    private var target: Component? = null
    private val labels: MutableList<JLabel> = mutableListOf()

    internal fun bindTarget(component: Component) {
        target = component
        labels.forEach { it.labelFor = component }
    }

    internal fun unbindTarget(component: Component) {
        // Unbinding compares by identity, so unbinding an earlier component after a newer one was
        // bound leaves the newer link intact.
        if (target !== component) return
        target = null
        labels.forEach { it.labelFor = null }
    }

    internal fun addLabel(label: JLabel) {
        if (label !in labels) labels.add(label)
        label.labelFor = target
    }

    internal fun removeLabel(label: JLabel) {
        labels.remove(label)
        label.labelFor = null
    }
}
