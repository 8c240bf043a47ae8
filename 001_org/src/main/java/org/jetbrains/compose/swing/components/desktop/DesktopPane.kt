/*
 * Composables for a JDesktopPane and its JInternalFrames, plus the child scopes of desktop and
 * layered panes. An InternalFrame is created once from the first title, controls and bounds. Each
 * update then pushes the declared title, controls, bounds, maximized and iconified values onto the
 * frame. A FrameStateRecorder, attached once per frame, writes the user's moves, resizes,
 * maximizing and iconifying back into the current InternalFrameState. It reads that state through
 * rememberUpdatedState, so a replaced state object still receives the writes.
 */
package org.jetbrains.compose.swing.components.desktop

import androidx.compose.runtime.Composable
import java.awt.Rectangle
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.beans.PropertyChangeEvent
import javax.swing.JDesktopPane
import javax.swing.JInternalFrame
import javax.swing.JLayeredPane
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import org.jetbrains.compose.swing.layout.LayoutScopeMarker
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.layout.layoutConstraint
import org.jetbrains.compose.swing.modifier.listener.internalFrameListener
import org.jetbrains.compose.swing.node.SwingNode

/** Children of a [DesktopPane]: its [InternalFrame]s. */
@LayoutScopeMarker
interface DesktopPaneScope

/**
 * Holds no state, so one shared instance serves as the receiver for every DesktopPane's content.
 */
internal object DesktopPaneScopeImpl : DesktopPaneScope

/** Children of a [LayeredPane]. */
@LayoutScopeMarker
interface LayeredPaneScope {
    /** Puts the child in [layer], such as [JLayeredPane.PALETTE_LAYER]; higher layers show above lower ones. */
    fun SwingModifier.layer(layer: Int): SwingModifier = layoutConstraint(layer)
}

internal object LayeredPaneScopeImpl : LayeredPaneScope

/** A [JDesktopPane] holding the [InternalFrame]s of [content]. */
@Composable
fun DesktopPane(
    modifier: SwingModifier = SwingModifier,
    content: @Composable DesktopPaneScope.() -> Unit,
) = SwingNode(
    factory = { JDesktopPane() },
    modifier = modifier,
    update = DesktopPaneNodeUpdater,
) { content(DesktopPaneScopeImpl) }

/** Which of an internal frame's controls it offers. */
data class InternalFrameControls(
    val resizable: Boolean,
    val closable: Boolean,
    val maximizable: Boolean,
    val iconifiable: Boolean,
)

/**
 * A [JInternalFrame] of a desktop pane, showing [content]. Its bounds, iconified and maximized
 * follow [state], and what the user does to the frame is written back to [state]. Closing the
 * frame only calls [onClose]: the caller takes the frame out of the composition.
 */
@Composable
fun DesktopPaneScope.InternalFrame(
    title: String,
    state: InternalFrameState,
    modifier: SwingModifier = SwingModifier,
    resizable: Boolean = true,
    closable: Boolean = true,
    maximizable: Boolean = true,
    iconifiable: Boolean = true,
    onClose: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    /**
     * Rebuilt on each composition; because it is a data class, equal flags compare equal.
     */
    val controls = InternalFrameControls(resizable, closable, maximizable, iconifiable)
    /**
     * Remembered for the frame's lifetime and passed to both the factory and every update call, so
     * both work on the same record.
     */
    val applied = remember { AppliedFrameState() }
    /**
     * The recorder captures this State rather than state itself, so after the caller passes a new
     * InternalFrameState the listeners write to the new object.
     */
    val target = rememberUpdatedState(state)
    /**
     * The factory is remembered without keys, so later changes to the title, controls or bounds
     * reach the frame only through the update call.
     */
    SwingNode(
        factory = remember { FrameNodeCreate(title, controls, state.bounds, applied) },
        modifier = modifier.internalFrameListener(onFrameClosing = FrameCloseListener(onClose)),
        update = {
            init { FrameStateRecorder(target).attachTo(this) }
            FrameNodeUpdate(title, controls, state.bounds, state.maximized, state.iconified, applied, target)(this)
        },
        content = content,
    )
}

/** Writes what the user does to a frame back to its [InternalFrameState]. */
private class FrameStateRecorder(private val target: State<InternalFrameState>) : ComponentAdapter() {
    /**
     * Called once, from the update's init block. The component listener covers moves and resizes,
     * and the property listener covers maximizing and iconifying.
     */
    fun attachTo(frame: JInternalFrame) {
        frame.addComponentListener(this)
        frame.addPropertyChangeListener { event: PropertyChangeEvent ->
            when (event.propertyName) {
                // Writes through target.value, so whichever InternalFrameState the State currently
                // holds receives the change.
                JInternalFrame.IS_MAXIMUM_PROPERTY -> target.value.maximized = frame.isMaximum
                JInternalFrame.IS_ICON_PROPERTY -> target.value.iconified = frame.isIcon
            }
        }
    }

    /**
     * attachTo takes only a JInternalFrame and is the only place this listener is added, so the
     * cast holds.
     */
    override fun componentMoved(e: ComponentEvent) = record(e.component as JInternalFrame)

    override fun componentResized(e: ComponentEvent) = record(e.component as JInternalFrame)

    // A maximized or iconified frame keeps its normal bounds as the ones to return to.
    private fun record(frame: JInternalFrame) {
        // For example, a resize that happens while isMaximum is true leaves the stored bounds at
        // the size the frame had before it was maximized.
        if (!frame.isMaximum && !frame.isIcon) target.value.bounds = Rectangle(frame.bounds)
    }
}
