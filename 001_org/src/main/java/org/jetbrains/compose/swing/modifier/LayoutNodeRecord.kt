/*
 * Keeps a ParentLayoutNode together with the ParentLayoutNodeElement that created it. The
 * companion's mark creates the node, checks it against the element's declaration, and only then
 * attaches it to the holder. Update applies a new element and repeats the same check. On detach,
 * the layout nodes held by the holder's declaration are dropped.
 */
package org.jetbrains.compose.swing.modifier

import androidx.compose.runtime.internal.StabilityInferred
import org.jetbrains.compose.swing.core.SwingCompositionDiagnostics
import org.jetbrains.compose.swing.layout.ParentLayoutNode
import org.jetbrains.compose.swing.layout.ParentLayoutNodeElement
import org.jetbrains.compose.swing.layout.requireInheritableIsNotAdditive
import org.jetbrains.compose.swing.modifier.SwingModifier.Element
import org.jetbrains.compose.swing.node.SwingNodeHolder

@StabilityInferred(parameters = 0)
public class LayoutNodeRecord @PublishedApi internal constructor(
    node: ParentLayoutNode,
    element: ParentLayoutNodeElement<*>,
) : NodeRecord<ParentLayoutNode, ParentLayoutNodeElement<*>>(node, element) {
    /**
     * Adoption here is plain equality with the held element, rather than the element-decided adopt
     * used by ElementRecord.
     */
    override fun adopts(incoming: Element): Boolean =
        element == incoming

    /**
     * Reads the holder's declaration before detaching, then drops its layout nodes once the
     * node is detached.
     */
    override fun detach(diagnostics: SwingCompositionDiagnostics?) {
        val holder = node.holder
        val declaration = holder?.declaration
        super.detach(diagnostics)
        // With no holder or no declaration there is nothing to drop, and the safe calls skip it.
        declaration?.dropLayoutNodes()
    }

    override fun update(element: ParentLayoutNodeElement<*>) {
        // The star-projected element is cast so that its update accepts this node. The type
        // argument is erased, so the cast itself is unchecked.
        @Suppress("UNCHECKED_CAST")
        (element as ParentLayoutNodeElement<ParentLayoutNode>).update(node)
        // The check runs after the update, since the update may change what the node declares.
        checkDeclaration(node, element)
    }

    public companion object {
        public fun mark(element: ParentLayoutNodeElement<*>, holder: SwingNodeHolder<*>): LayoutNodeRecord {
            val node = element.create()
            checkDeclaration(node, element)
            node.attach(holder)
            return LayoutNodeRecord(node, element)
        }

        /**
         * Requires the node to declare the same parentProtocol and inheritable as its element,
         * and the element's inheritable not to be additive.
         */
        private fun checkDeclaration(node: ParentLayoutNode, element: ParentLayoutNodeElement<*>) {
            check(node.parentProtocol == element.parentProtocol && node.inheritable == element.inheritable) {
                "${node.javaClass.name} must declare the parentProtocol and inheritable its element " +
                    "${element.javaClass.name} declares."
            }
            element.requireInheritableIsNotAdditive()
        }
    }
}
