/*
 * Declares a SplitPane composable that keeps a JSplitPane's divider in step with a caller-held
 * location through a mirror state, plus accessors for look-and-feel defaults. User moves arrive as
 * DIVIDER_LOCATION_PROPERTY changes and are reported through the mirror. Each update applies the
 * mirror and redeclares the location. It then applies the orientation, resize weight, location and
 * continuous layout.
 */
package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import javax.swing.JSplitPane
import javax.swing.UIManager
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.propertyChangeListener
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.rememberMirrorState

/**
 * A [JSplitPane] showing the first two children of [content] on either side of its divider, placed
 * at [dividerLocation]; a divider the user moves is reported to [onDividerLocationChange].
 * A null [continuousLayout] keeps the look and feel's choice.
 */
@Composable
fun SplitPane(
    dividerLocation: Int,
    onDividerLocationChange: (Int) -> Unit,
    modifier: SwingModifier = SwingModifier,
    orientation: Int = JSplitPane.HORIZONTAL_SPLIT,
    resizeWeight: Double = 0.0,
    continuousLayout: Boolean? = null,
    content: @Composable () -> Unit,
) {
    val mirror = rememberMirrorState(dividerLocation)
    // Remembered per mirror and callback, so the property listener keeps one stable reporter. The
    // reported value is read from the pane at the moment of the event.
    val onMoved = remember(mirror, onDividerLocationChange) {
        { pane: JSplitPane -> mirror.report(pane.dividerLocation, onDividerLocationChange) }
    }
    SwingNode(
        factory = SplitPaneFactory,
        modifier = modifier.propertyChangeListener<JSplitPane>(JSplitPane.DIVIDER_LOCATION_PROPERTY) { pane, _ -> onMoved(pane) },
        update = {
            applyMirror(mirror)
            // The mirror takes each declared location, to tell the user's moves from it.
            mirror.redeclare(dividerLocation)
            SplitPaneUpdate(orientation, resizeWeight, dividerLocation, continuousLayout, mirror)(this)
        },
        content = content,
    )
}

/** Look-and-feel defaults that a component's own setting falls back to. */
internal object LookAndFeelDefaults {
    /**
     * Read on every access, so a look-and-feel switch shows at the next read. UIManager.getBoolean
     * returns false for a key that is missing or not a Boolean.
     */
    val splitPaneContinuousLayout: Boolean get() = UIManager.getBoolean("SplitPane.continuousLayout")
    val toolBarRollover: Boolean get() = UIManager.getBoolean("ToolBar.isRollover")
}
