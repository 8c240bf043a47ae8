/*
 * A check on whether a Swing container may host a child, with a readable description.
 */
package org.jetbrains.compose.swing.layout

import java.awt.Container

public interface ParentProtocol {
    public fun accepts(parent: Container): Boolean

    public val description: String
}
