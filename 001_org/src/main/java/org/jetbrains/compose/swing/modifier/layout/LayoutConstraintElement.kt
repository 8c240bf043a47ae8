/*
 * Wraps an arbitrary layout constraint as parent data that any container accepts, through the raw
 * parent protocol.
 */
package org.jetbrains.compose.swing.modifier.layout

import org.jetbrains.compose.swing.layout.ParentDataModifier
import org.jetbrains.compose.swing.layout.ParentProtocol

data class LayoutConstraintElement(
    val constraint: Any,
) : ParentDataModifier {
    override val parentProtocol: ParentProtocol get() = getRawParentProtocol()

    override val name: String get() = "layoutConstraint"
    override val declaredValues: Map<String, Any?> get() = mapOf("constraint" to constraint)

    /**
     * Ignores the incoming parent data and returns the constraint itself.
     */
    override fun modifyParentData(parentData: Any?): Any = constraint
}
