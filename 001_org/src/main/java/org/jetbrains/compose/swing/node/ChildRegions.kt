package org.jetbrains.compose.swing.node

import java.awt.Container
import org.jetbrains.compose.swing.core.trace
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.layout.SlotAttachment
import org.jetbrains.compose.swing.util.DeferredAction

/**
 * Places a host's children into their slots and keeps them there as children are relocated, restated or moved.
 *
 * When a [rootSlot] is given, the root gets a single `content` slot, and children of the root without a declared
 * slot are installed through [rootSlot].
 */
internal class ChildRegions(
    private val root: SwingNodeHolder<*>,
    private val rootSlot: SlotAttachment?,
    rootSlotPolicy: RootSlotPolicy?,
    private val batch: ComponentUpdateBatch,
    private val changes: ChangeRecord,
) {
    private val regionCheck = DeferredRegionCheck { region ->
        if (region === root) {
            rootSlotPolicy?.onSettled()
            checkRootShowsOneChild(root)
        } else {
            checkOneChildPerRegion(region)
        }
    }
    private val indexSpaceCheck = DeferredAction { checkChildIndexSpace(root) }

    init {
        if (rootSlot != null) {
            // The root exposes a single slot named content, which every undeclared root child is
            // installed through.
            root.childPlacement = ChildPlacement.Slots("content")
        }
    }

    /**
     * The attachment [child] uses under [host]: the attachment of its declared slot, or, for a child without one,
     * [rootSlot] when [host] is the root, and null otherwise.
     */
    fun attachmentOf(host: SwingNodeHolder<*>, child: SwingNodeHolder<*>): SlotAttachment? =
        child.declaredSlot?.attachment ?: if (host === root) rootSlot else null

    /**
     * Applies the recorded relocations and restated regions, then schedules the deferred region checks, and the
     * index-space check when the owner has diagnostics. The records are forgotten even if applying them fails.
     */
    fun reconcile() {
        try {
            for ((host, child) in changes.relocated) {
                trace("attach") { attachRelocatedChild(host, child) }
            }
            for (host in changes.hostsWithRestatedRegions) {
                moveRestatedChildren(host)
            }
            if (rootSlot != null) {
                // The root is held on every reconcile while it has a root slot, since its single
                // content slot must show exactly one child.
                regionCheck.hold(root)
            }
            for (host in changes.hostsWithFilledSlots) {
                regionCheck.hold(host)
            }
        } finally {
            // Runs even when applying a relocation throws, so stale records are not applied twice
            // on the next reconcile.
            changes.forget()
        }
        // Scheduled after the records are cleared; a turn with no held hosts schedules nothing.
        regionCheck.schedule()
        // The index-space check only runs when the owner has diagnostics.
        if (root.owner?.diagnostics != null) indexSpaceCheck.schedule()
    }

    /**
     * Attaches a relocated [child] at its place under [host]: through its slot attachment if it has one, or directly
     * into the host's container otherwise. Nothing happens if the child is no longer among the host's children or the
     * host's component is not a container.
     */
    private fun attachRelocatedChild(host: SwingNodeHolder<*>, child: SwingNodeHolder<*>) {
        val childIndex = host.children.indexOf(child)
        if (childIndex < 0) return
        val container = host.component as? Container ?: return
        val attachment = attachmentOf(host, child)
        checkPlacementOf(host, container, child, attachment != null)
        // Cleared before installing, so the child counts as attached even if its host has no slot
        // attachment for it.
        child.awaitingAttachment = false
        if (attachment != null) {
            val at = slotIndexOf(host, container, childIndex)
            child.installedThrough(attachment, attachment.install(container, child.component, at))
            child.declaration.attachedUnder(container)
            // Only slot-based hosts are recorded, and only they are held for the per-region check.
            if (host.childPlacement is ChildPlacement.Slots) changes.recordSlotFilled(host)
            batch.markSlotChanged(container, child)
        } else {
            // No attachment: the child joins the host's container directly at its index.
            addToHost(host, container, child, childIndex)
            // The host's bounds-change region is marked with the child's current bounds rather
            // than a slot change.
            batch.markChanged(getChildHost(container), child.component.bounds)
        }
    }

    /**
     * Re-installs the attached children of [host] whose declared slot no longer matches the slot they are
     * installed in.
     */
    private fun moveRestatedChildren(host: SwingNodeHolder<*>) {
        val container = host.component as? Container ?: return
        batch.holdForChildSettle(host)
        for ((index, child) in host.children.withIndex()) {
            if (!child.attachedToHost) continue
            val parentDecl = child.declaredSlot
            // A child without a declared slot matches one installed without a slot (both names
            // null) and stays put.
            if (parentDecl?.name == child.installedSlot?.name) continue
            batch.markSlotChanged(container, child)
            // The old slot is released before any re-install, so a child whose new slot has no
            // attachment ends up in no slot.
            child.releaseInstalledSlot()
            val attachment = attachmentOf(host, child)
            checkChildKind(host, container, child, attachment != null)
            if (attachment != null) {
                val at = slotIndexOf(host, container, index)
                child.installedThrough(attachment, attachment.install(container, child.component, at))
                if (host.childPlacement is ChildPlacement.Slots) changes.recordSlotFilled(host)
                batch.markSlotChanged(container, child)
            }
        }
    }

    /**
     * Moves [count] children from [from] to [to]. Under [ChildPlacement.OrderedSlots], the installed slots of all
     * moved children are released first, then each attached moved child is installed again at its new position.
     */
    fun SwingNodeHolder<*>.moveRegionChildren(container: Container, from: Int, to: Int, count: Int) {
        if (childPlacement !is ChildPlacement.OrderedSlots) {
            moveChildRun(from, to, count)
            return
        }
        val host = this
        // The run is moved first; the returned start index is where the moved children now sit.
        val at = host.moveChildRun(from, to, count)
        // All moved children are released before any is re-installed, so a re-install never
        // collides with a slot still held by another moved child.
        for (child in host.children.subList(at, at + count)) {
            batch.markSlotChanged(container, child)
            child.releaseInstalledSlot()
        }
        for (index in at until at + count) {
            val child = host.children[index]
            // Detached children are released but not re-installed.
            if (!child.attachedToHost) continue
            val attachment = attachmentOf(host, child)
            checkChildKind(host, container, child, attachment != null)
            if (attachment != null) {
                val slotAt = slotIndexOf(host, container, index)
                child.installedThrough(attachment, attachment.install(container, child.component, slotAt))
                batch.markSlotChanged(container, child)
            }
        }
    }

}
