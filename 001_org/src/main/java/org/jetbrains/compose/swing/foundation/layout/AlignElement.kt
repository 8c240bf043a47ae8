/*
 * Adds a parent-data modifier that sets a child's cross-axis alignment in its LinearConstraint;
 * the class-based key makes every align modifier share one key.
 */
package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.internal.StabilityInferred
import org.jetbrains.compose.swing.layout.ParentDataModifier
import org.jetbrains.compose.swing.layout.ParentProtocol

@StabilityInferred(parameters = 1)
internal data class AlignElement(
    val alignment: CrossAxisAlignment,
) : ParentDataModifier {

    override val parentProtocol: ParentProtocol
        get() = linearParentDataProtocol
    override val key: Any
        get() = AlignElement::class

    override fun modifyParentData(parentData: Any?): Any {
        // Parent data that is missing or not a LinearConstraint starts from a default one, and
        // copy replaces only alignment.
        val current = parentData as? LinearConstraint ?: LinearConstraint()
        return current.copy(alignment = alignment)
    }

    override val name: String
        get() = "align"
    override val declaredValues: Map<String, Any>
        get() = mapOf("alignment" to alignment)
}
