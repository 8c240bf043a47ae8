/*
 * Records where a child sits on its parent: the parent's protocol, a region name and an
 * attachment, reporting only the region as a declared value.
 */
package org.jetbrains.compose.swing.modifier.layout

import androidx.compose.runtime.internal.StabilityInferred
import org.jetbrains.compose.swing.layout.ParentProtocol
import org.jetbrains.compose.swing.layout.ParentSlotElement
import org.jetbrains.compose.swing.layout.SlotAttachment

@StabilityInferred(parameters = 1)
class SlotElement(
    override val parentProtocol: ParentProtocol,
    val regionName: String,
    val attachment: SlotAttachment,
) : ParentSlotElement {
    override val name: String get() = "slot"
    override val declaredValues: Map<String, Any?> get() = mapOf("region" to regionName)

    /**
     * Protocol and attachment match by reference and the region by string value, so two distinct
     * attachments with equal content are unequal.
     */
    override fun equals(other: Any?): Boolean {
        return other is SlotElement &&
            parentProtocol === other.parentProtocol &&
            regionName == other.regionName &&
            attachment === other.attachment
    }

    override fun hashCode(): Int {
        // identityHashCode mirrors the === checks, so equal elements hash alike.
        var result = System.identityHashCode(parentProtocol)
        result = 31 * result + regionName.hashCode()
        result = 31 * result + System.identityHashCode(attachment)
        return result
    }
}
