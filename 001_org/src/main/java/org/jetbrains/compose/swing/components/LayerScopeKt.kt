/*
 * Binds a layer's two slots to a JLayer host: the view() modifier sets the layer's view, and
 * GlassPane composes a LayerGlassPane that replaces the layer's glass pane. Each attachment first
 * checks that the host is a JLayer, then installs the component and returns an undo function. Undo
 * acts only while the installed component is still in place, so a later install survives an
 * earlier removal.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Composable
import java.awt.Component
import java.awt.Container
import javax.swing.JLayer
import javax.swing.JPanel
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.layout.ParentProtocol
import org.jetbrains.compose.swing.layout.SlotAttachment
import org.jetbrains.compose.swing.layout.parentProtocolOf
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.layout.slot
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.wrongSlotHost

private const val VIEW_REGION = "SwingModifier.view()"

private const val GLASS_PANE_REGION = "GlassPane { }"

/**
 * The two slot names also serve as builder labels in wrong-host error messages.
 */
internal val LayerRegions: ChildPlacement =
    ChildPlacement.Slots(VIEW_REGION, GLASS_PANE_REGION)

internal val LayerParentProtocol: ParentProtocol =
    parentProtocolOf("JLayer slot") { it is JLayer<*> }

@Suppress("UNCHECKED_CAST")
internal val ViewAttachment: SlotAttachment = object : SlotAttachment {
    override fun install(host: Container, component: Component, index: Int): () -> Unit {
        val layer = layerHost(host, VIEW_REGION) as JLayer<Component>
        layer.setView(component)
        return {
            // The layer gets a null view back; unlike the glass pane, no earlier view is restored.
            if (layer.view === component) layer.setView(null)
        }
    }
}

/** Installs a [LayerGlassPane] as the layer's glass pane; reverting puts back the pane it displaced. */
@Suppress("UNCHECKED_CAST")
internal val GlassPaneAttachment: SlotAttachment = object : SlotAttachment {
    override fun install(host: Container, component: Component, index: Int): () -> Unit {
        val layer = layerHost(host, GLASS_PANE_REGION) as JLayer<Component>
        // Records the old pane and whether it was visible so the undo can restore both; a null
        // pane counts as not visible.
        val displaced = DisplacedGlassPane(layer.glassPane, layer.glassPane?.isVisible == true)
        layer.glassPane = component as JPanel
        // Shown at once; LayerGlassPane's contains override keeps empty areas from blocking input.
        component.isVisible = true
        return {
            if (layer.glassPane === component) {
                layer.glassPane = displaced.pane
                displaced.pane?.isVisible = displaced.visible
            }
        }
    }
}

/** The [LayerScope] of every layer: its slots are the same for all. */
internal object LayerScopeImpl : LayerScope {
    override fun SwingModifier.view(): SwingModifier = slot(LayerParentProtocol, VIEW_REGION, ViewAttachment)

    @Composable
    override fun GlassPane(content: @Composable () -> Unit) {
        SwingNode(
            factory = ::LayerGlassPane,
            modifier = SwingModifier.slot(LayerParentProtocol, GLASS_PANE_REGION, GlassPaneAttachment),
            content = content,
        )
    }
}

/**
 * Fails with a wrongSlotHost message naming the builder when a slot is used outside a JLayer.
 */
private fun layerHost(host: Container, builder: String): JLayer<*> =
    when (host) {
        is JLayer<*> -> host
        else ->
            error(
                wrongSlotHost(
                    host = host,
                    expected = JLayer::class.java,
                    builder = builder,
                ),
            )
    }
