package org.jetbrains.compose.swing.node

import androidx.compose.runtime.ComposeNodeLifecycleCallback
import androidx.compose.runtime.CompositionLocalMap
import java.awt.Component
import java.util.Collections

import javax.swing.JComponent

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.layout.SlotAttachment
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.SwingModifierState
import org.jetbrains.compose.swing.modifier.resetModifierState

import org.jetbrains.compose.swing.tooling.NODE_KEY
import org.jetbrains.compose.swing.tooling.isDebugInspectorInfoEnabled
import org.jetbrains.compose.swing.util.get
import org.jetbrains.compose.swing.util.set

/**
 * Preview-tooling hook: a [SwingNodeHolder] whose [component] is a [JComponent] is discoverable through
 * that component's [NODE_KEY] client property. No-op unless debug inspector info is enabled.
 */
internal fun SwingNodeHolder<*>.publishForInspection() {
    if (!isDebugInspectorInfoEnabled()) return
    // Holders whose component is not a [JComponent] have no client properties and are never
    // published.
    val host = component as? JComponent ?: return
    host[NODE_KEY] = this
}

/**
 * Tear-down counterpart to [publishForInspection]: instead of unconditionally nulling [NODE_KEY], only detach
 * when this holder still owns it, so a stray late tear-down can't strip a node published since.
 */
private fun SwingNodeHolder<*>.clearPublishedNode() {
    val host = component as? JComponent ?: return
    // Identity check: a holder published later on the same component keeps the key.
    if (host[NODE_KEY] === this) {
        host[NODE_KEY] = null
    }
}

/** True once attached AND active -- i.e. this holder currently contributes to its host's rendered content. */
internal val SwingNodeHolder<*>.attachedToHost: Boolean
    get() = !awaitingAttachment && !deactivated

/**
 * Counts the children occupying indices `0 until index` that currently render into the host -- i.e. that pass
 * [attachedToHost]. Only attached, active siblings occupy a slot below `index`.
 */
internal fun SwingNodeHolder<*>.attachedSiblingsBefore(index: Int): Int =
    (0 until index).count { children[it].attachedToHost }

/**
 * Releases each child of the run of [count] children starting at [index], first to last, via [release],
 * then drops the run from [children].
 */
internal inline fun SwingNodeHolder<*>.removeChildRun(index: Int, count: Int, release: (SwingNodeHolder<*>) -> Unit) {
    // Children are released before the sublist is cleared, while their indices still point at
    // them. A zero [count] makes an empty range and removes nothing.
    for (i in index..(index + count - 1)) release(children[i])
    children.subList(index, index + count).clear()
}

/**
 * Detach a move run's host components, reposition it with [moveChildRun], and [place] the attached ones
 * in their new slots.
 */
internal inline fun SwingNodeHolder<*>.moveChildRun(
    from: Int,
    to: Int,
    count: Int,
    detach: (SwingNodeHolder<*>) -> Unit,
    place: (SwingNodeHolder<*>, Int) -> Unit,
) {
    val target = moveChildRun(from, to, count)
    // Every moved child is detached before any is placed, so placing one never meets a sibling
    // still sitting in its old slot.
    for (j in target..(target + count - 1)) detach(children[j])
    for (j in target..(target + count - 1)) {
        val child = children[j]
        // Detached or deactivated children are left unplaced; they take no slot in the host.
        if (child.attachedToHost) place(child, j)
    }
}

/**
 * Move the run of [count] children from [from] to [to] in the model.
 * Returns the run's NEW absolute start index so the caller can detach/place it. The model rotates by
 * +[count] when moving toward the front / -[count] when moving toward the back, and the target start follows accordingly.
 */
internal fun SwingNodeHolder<*>.moveChildRun(from: Int, to: Int, count: Int): Int {
    // A backward move lands at [to] as given; a forward [to] counts the run itself, so the start
    // drops by [count].
    val target = if (from > to) to else to - count
    // Only the span between the run and its destination is rotated. Moving 1 child from 4 to 1
    // rotates indices 1..4 by +1; moving 2 from 0 to 5 gives target 3 and rotates 0..4 by -2.
    Collections.rotate(children.subList(minOf(from, target), maxOf(from + count, to)), if (from > to) count else -count)
    return target
}

/**
 * The applier's node for one Swing [component]: its children in composition order, how they are
 * placed, the slot it is installed in, its modifier state and its owner.
 */
public class SwingNodeHolder<out T : Component>(override val component: T) : SwingComponentNode, ComposeNodeLifecycleCallback {
    internal var owner: SwingCompositionOwner? = null
        private set

    internal val children: MutableList<SwingNodeHolder<*>> = ArrayList()

    @PublishedApi
    internal var childPlacement: ChildPlacement = ChildPlacement.Indexed

    /** Runs when the node leaves the composition. */
    @PublishedApi
    internal var releaseBlock: (() -> Unit)? = null

    /** Inserted into the structure, but its component waits for the relocation pass to be placed. */
    internal var awaitingAttachment: Boolean = false

    /** Kept by the composition for reuse, but not shown. */
    internal var deactivated: Boolean = false

    /** The slot its modifier declares under its parent. */
    internal var declaredSlot: DeclaredSlot? = null

    /** The slot it was installed through; null also when installed through the root slot. */
    internal var installedSlot: DeclaredSlot? = null
        private set

    private var uninstall: (() -> Unit)? = null

    /** Installed through a slot attachment rather than added to its host's container. */
    internal val installed: Boolean get() = uninstall != null

    internal val declaration: NodeDeclaration = NodeDeclaration(this)

    internal var modifierState: SwingModifierState? = null

    internal var compositionLocalMap: CompositionLocalMap? = null

    override val modifier: SwingModifier get() = modifierState?.declared ?: SwingModifier

    override fun invalidateLayout() {
        owner?.invalidateLayout(this)
    }

    internal fun attachedTo(owner: SwingCompositionOwner?) {
        this.owner = owner
    }

    internal fun installedThrough(attachment: SlotAttachment, revert: () -> Unit) {
        installedSlot = declaredSlot?.takeIf { it.attachment === attachment }
        uninstall = revert
    }

    internal fun releaseInstalledSlot() {
        val revert = uninstall ?: return
        uninstall = null
        installedSlot = null
        revert()
    }

    override fun onReuse() {
        deactivated = false
    }

    override fun onDeactivate() {
        deactivated = true
        resetModifierState()
    }

    override fun onRelease() {
        resetModifierState(reset = false)
        owner?.cancelLayoutInvalidation(this)
        clearPublishedNode()
        releaseBlock?.invoke()
    }
}
