package org.jetbrains.compose.swing.modifier

import org.jetbrains.compose.swing.layout.ParentDataModifier
import org.jetbrains.compose.swing.layout.ParentLayoutNodeElement

/** A chain element that creates a backing node is owned by the node chain. */
@OptIn(SwingModifierNodeApi::class)
val SwingModifier.Element.isChainElement: Boolean
    get() {
        return when {
            // Node elements join the chain only when additive; a non-additive node element yields
            // false here.
            this is SwingModifier.NodeElement -> additive
            // Parent-layout elements belong to the chain unless they are parent-data modifiers.
            this is ParentLayoutNodeElement -> this !is ParentDataModifier
            else -> false
        }
    }
