package org.jetbrains.compose.swing.modifier

import org.jetbrains.compose.swing.layout.ParentDataModifier
import org.jetbrains.compose.swing.layout.ParentLayoutNodeElement
import org.jetbrains.compose.swing.modifier.layout.SlotElement

/** A chain element that creates a backing node is owned by the node chain. */
@OptIn(SwingModifierNodeApi::class)
val SwingModifier.Element.isChainElement: Boolean
    get() {
        return when {
            // Node elements join the chain only when additive; a non-additive node element yields
            // false here.
            this is SwingModifier.NodeElement<*, *> -> additive
            // Parent-layout elements belong to the chain unless they are parent-data modifiers.
            this is ParentLayoutNodeElement<*> -> this !is ParentDataModifier
            else -> false
        }
    }

/** Marks the part of the modifier API that decides how elements turn into nodes. */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
public annotation class SwingModifierNodeApi

/**
 * A modifier's elements by how they are kept: non-additive node elements by key (the last
 * declaration of a key wins), chain elements in order, and what is declared to the parent.
 */
internal class ModifierPartition(modifier: SwingModifier) {
    val keyed = LinkedHashMap<Any, SwingModifier.NodeElement<*, *>>()
    val chain = ArrayList<SwingModifier.Element>()
    val parentData = ArrayList<ParentDataModifier>()
    var slot: SlotElement? = null
        private set
    val keys = ArrayList<Any>()

    init {
        modifier.foldIn(Unit) { _, element ->
            when {
                element.isChainElement -> chain += element
                element is SwingModifier.NodeElement<*, *> -> {
                    keyed.remove(element.key)
                    keyed[element.key] = element
                }
                element is ParentDataModifier -> parentData += element
                element is SlotElement -> slot = element
                element is KeyElement -> keys += element
                element is ComposedModifier -> error("A composed modifier must be materialized before it is applied")
            }
        }
    }
}
