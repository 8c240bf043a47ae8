/*
 * A layout element that takes a child's current parent data and returns its replacement.
 */
package org.jetbrains.compose.swing.layout

public interface ParentDataModifier : ParentLayoutElement {
    public fun modifyParentData(parentData: Any?): Any?
}
