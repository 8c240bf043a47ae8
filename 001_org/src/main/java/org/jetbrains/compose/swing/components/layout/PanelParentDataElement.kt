package org.jetbrains.compose.swing.components.layout

import org.jetbrains.compose.swing.layout.ParentDataModifier
import org.jetbrains.compose.swing.layout.ParentProtocol

/**
 * Data object associated to a layout protocol; the protocol serves as its key.
 * Used to implement Compose extensions for child components of layout containers.
 */
internal data class PanelParentDataElement(
    val parentData: Any,
    override val parentProtocol: ParentProtocol,
    override val name: String
) : ParentDataModifier {

    /**
     * Keyed by protocol, so two elements for the same protocol share one key.
     */
    override val key: Any
        get() = parentProtocol

    /**
     * Ignores the incoming value and always returns the stored data.
     */
    override fun modifyParentData(parentData: Any?): Any = this.parentData

    /**
     * Exposes only the stored data, under the name "parentData".
     */
    override val declaredValues: Map<String, Any?>
        get() = mapOf("parentData" to parentData)
}
