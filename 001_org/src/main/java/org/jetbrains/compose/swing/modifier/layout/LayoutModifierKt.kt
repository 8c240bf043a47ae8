@file:JvmMultifileClass
@file:JvmName("LayoutModifierKt")

package org.jetbrains.compose.swing.modifier.layout

import java.awt.Container
import org.jetbrains.compose.swing.layout.ParentElement
import org.jetbrains.compose.swing.layout.ParentProtocol
import org.jetbrains.compose.swing.layout.ParentSlotElement
import org.jetbrains.compose.swing.layout.SlotAttachment
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * The constraint is handed to the parent as is; its type must suit the parent's layout manager.
 */
fun SwingModifier.layoutConstraint(constraint: Any): SwingModifier = then(LayoutConstraintElement(constraint))

/**
 * This modifier parent data based on the parent's protocol and slot [name].
 * Furthermore, it also indicates the children's [attachment] in this slot.
 */
fun SwingModifier.slot(parentProtocol: ParentProtocol, name: String, attachment: SlotAttachment): SwingModifier =
    then(SlotElement(parentProtocol, name, attachment))

/**
 * Exposes the private singleton so raw constraint elements can share one identity for the check
 * below.
 */
fun getRawParentProtocol(): ParentProtocol = RawParentProtocol

/**
 * Ensures that there is only a single layout strategy,
 * or that there is (exact) one slot to the parent.
 */
fun checkOnePlacement(
    slot: ParentSlotElement?,
    parentDeclarations: List<ParentElement>,
) {
    // A slot excludes every other parent declaration, raw constraints included.
    if (slot != null) {
        check(parentDeclarations.isEmpty()) {
            "Error: slot() declared but parent layout strategy specified"
        }
    } else {
        val anyIsSlotBased = parentDeclarations.any {
            // Identity check against the raw singleton; any other protocol means slot-based data.
            it.parentProtocol !== RawParentProtocol
        }
        check(!anyIsSlotBased) {
            "Error: slot() not declared but only slot-based parent data specified"
        }
    }
}

/**
 * A single private instance, so only elements built here can count as raw.
 */
private object RawParentProtocol : ParentProtocol {
    override val description: String get() = "any container"
    override fun accepts(parent: Container): Boolean = true
    override fun toString(): String = "RawParentProtocol"
}
