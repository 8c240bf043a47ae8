/*
 * On attach, the node registers itself as the panel's policy layout node and revalidates so layout
 * runs with it. Detach unregisters it and drops any pending replay. A placement replay sets the
 * flag and queues ReplayPlacement to run after validation.
 */
package org.jetbrains.compose.swing.foundation.layout

import org.jetbrains.compose.swing.foundation.graphics.revalidateComponentAfterValidation
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.requestAfterValidation

internal class LayoutObservationNode : SwingModifier.ComponentNode<ConstrainedPanel>() {
    // Set when a placement replay has been requested; cleared on detach.
    internal var placementPending = false

    override fun onAttach() {
        component.policyLayout.node = this
        component.revalidate()
    }

    override fun onDetach() {
        component.policyLayout.node = null
        placementPending = false
    }

    fun remeasure() = revalidateComponentAfterValidation()

    fun requestPlacementReplay() {
        placementPending = true
        requestAfterValidation(ReplayPlacement)
    }
}
