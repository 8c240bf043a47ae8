/*
 * Helpers for parent protocols: one builds a protocol from a description and a predicate, the
 * other checks a rule that parent layout elements must keep.
 */
package org.jetbrains.compose.swing.layout

import java.awt.Container

/** A [ParentProtocol] named [description] that accepts the containers [accepts] accepts. */
public fun parentProtocolOf(description: String, accepts: (Container) -> Boolean): ParentProtocol =
    object : ParentProtocol {
        override val description: String = description
        override fun accepts(parent: Container): Boolean = accepts(parent)
    }

/** An element passed on to children cannot also be additive. */
internal fun ParentLayoutNodeElement<*>.requireInheritableIsNotAdditive() {
    // Fails with IllegalArgumentException naming the element's class.
    require(!(inheritable && additive)) { "${javaClass.name} is inheritable, so it cannot be additive" }
}
