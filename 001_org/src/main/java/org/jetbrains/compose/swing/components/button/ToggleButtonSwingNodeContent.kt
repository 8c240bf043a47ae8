package org.jetbrains.compose.swing.components.button

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import javax.swing.JToggleButton
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare_aOxawFc

internal class ToggleButtonSwingNodeContent(text: String, selected: Boolean, mirror: MirrorState<Boolean>) :
    (SwingNodeUpdater) -> Unit {

    private val text: String

    private val selected: Boolean

    private val mirror: MirrorState<Boolean>

    init {
        this.text = text
        this.selected = selected
        this.mirror = mirror
    }

    fun toggleButtonContent(
        scope: Composer,
    ) {
        run {
            val state = text
            // Runs only when the text differs from the last composed value, then copies it onto
            // the button.
            Updater.set_impl(scope, state) {
                component.apply {
                    text = it
                }
            }
        }
        run {
            val state = mirror
            // Report user-driven selection changes back to the mirrored state
            Updater.init_impl(scope) {
                component.apply {
                    addItemListener { state.observed(isSelected) }
                }
            }
        }
        // Pushes the selected argument to the button through the setter, using the mirror to
        // reconcile it with user changes.
        declare_aOxawFc(
            scope,
            selected,
            mirror = mirror,
            getter = JToggleButton::isSelected,
            setter = JToggleButton::setSelected,
        )
    }

    /**
     * Unboxes the updater to the composer before running the content.
     */
    override fun invoke(p1: SwingNodeUpdater) {
        toggleButtonContent(p1.unbox_impl())
    }
}
