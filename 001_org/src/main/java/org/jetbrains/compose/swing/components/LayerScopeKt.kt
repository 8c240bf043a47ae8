package org.jetbrains.compose.swing.components

import java.awt.Component
import java.awt.Container
import javax.swing.JLayer
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.layout.ParentProtocol
import org.jetbrains.compose.swing.layout.SlotAttachment
import org.jetbrains.compose.swing.layout.parentProtocolOf
import org.jetbrains.compose.swing.node.wrongSlotHost

/**
 * Region names double as the builder text shown when a slot is used under a host that is not a
 * JLayer.
 */
private const val VIEW_REGION = "SwingModifier.view()"

private const val GLASS_PANE_REGION = "GlassPane { }"

internal val LayerRegions: ChildPlacement =
    ChildPlacement.Slots(VIEW_REGION, GLASS_PANE_REGION)

internal val LayerParentProtocol: ParentProtocol =
    parentProtocolOf("JLayer slot") { it is JLayer<*> }

@Suppress("UNCHECKED_CAST")
internal val ViewAttachment: SlotAttachment =
    SlotAttachment { host, component, _ ->
        val layer = layerHost(host, VIEW_REGION) as JLayer<Component>
        // The returned block detaches the view. The identity check keeps a later attachment that
        // replaced this view from being cleared.
        layer.setView(component)
        {
            if (layer.view === component) layer.setView(null)
        }
    }

/**
 * Fails with a wrong-host message naming the expected JLayer and the offending builder.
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
