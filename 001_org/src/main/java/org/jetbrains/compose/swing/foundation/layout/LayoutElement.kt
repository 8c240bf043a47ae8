/*
 * Wraps a measure lambda as a layout modifier element: create builds a new LayoutModifierImpl from
 * it, and update swaps it into an existing node.
 */
package org.jetbrains.compose.swing.foundation.layout

internal data class LayoutElement(
    private val measure: MeasureScope.(Measurable, Constraints) -> MeasureResult
) : LayoutModifierNodeElement<LayoutModifierImpl>() {

    override val name: String get() = "layout"
    override val declaredValues: Map<String, Any> get() = mapOf("measure" to measure)
    override fun create(): LayoutModifierImpl = LayoutModifierImpl(measure)
    override fun update(node: LayoutModifierImpl) {
        node.setMeasureBlock(measure)
    }
}
