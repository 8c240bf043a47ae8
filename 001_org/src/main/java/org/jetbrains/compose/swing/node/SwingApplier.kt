package org.jetbrains.compose.swing.node

import androidx.compose.runtime.AbstractApplier
import java.awt.Container
import org.jetbrains.compose.swing.core.trace
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.layout.SlotAttachment

/**
 * Applies composition changes to a Swing component tree.
 *
 * Children are added to and removed from their containers as the changes arrive;
 * repaint areas are collected in the update batch, and slot regions are
 * reconciled once the change set ends.
 */
@PublishedApi
internal class SwingApplier(
    root: SwingNodeHolder<out Container>,
    rootSlot: SlotAttachment? = null,
    rootSlotPolicy: RootSlotPolicy? = null,
) : AbstractApplier<SwingNodeHolder<*>>(root) {

    private val batch = root.requireOwner().updateBatch
    private val changes = ChangeRecord()
    private val regions = ChildRegions(root, rootSlot, rootSlotPolicy, batch, changes)

    override fun up() {
        // When the node being closed declares a different slot than the one it is
        // installed in, its new parent's regions have to be restated.
        val closed = current
        super.up()
        // Slots are compared by name, so two distinct attachments with the same name count as
        // unchanged and trigger no restatement.
        if (closed.declaredSlot?.name != closed.installedSlot?.name) {
            changes.recordRegionRestated(current)
        }
    }

    override fun insertTopDown(index: Int, instance: SwingNodeHolder<*>) {
        trace("insert") {
            instance.attachedTo(current.owner)
            instance.publishForInspection()
            // Announced here so that the matching bottom-up insert attaches it.
            changes.announceInsert(instance)
        }
    }

    override fun insertBottomUp(index: Int, instance: SwingNodeHolder<*>) {
        val host = current
        val schema = containerFor(host, "add child ${instance.component}")
        // Held before the early return so relocated children also delay the host's settle.
        batch.holdForChildSettle(host)
        // A child that was not announced top-down is only recorded in the
        // structure; it is placed when the relocation is processed.
        if (!changes.takeAnnouncedInsert(instance)) {
            host.children.add(index, instance)
            changes.recordRelocated(host, instance)
            return
        }
        trace("attach") {
            val slotAttachment = regions.attachmentOf(host, instance)
            // Runs before any change, with whether a slot applies, so the host's structure is
            // still untouched if the placement is rejected.
            checkPlacementOf(host, schema, instance, slotAttachment != null)
            when {
                slotAttachment != null -> {
                    val slotIndex = slotIndexOf(host, schema, index)
                    instance.installedThrough(
                        slotAttachment,
                        slotAttachment.install(schema, instance.component, slotIndex),
                    )
                    instance.declaration.attachedUnder(schema)
                    host.children.add(index, instance)
                    // Only Slots placement records a filled slot; other region-holding placements
                    // rely on markSlotChanged alone.
                    if (host.childPlacement is ChildPlacement.Slots) changes.recordSlotFilled(host)
                    markSlotChanged(batch, schema, instance)
                }

                else -> {
                    addToHost(host, schema, instance, index)
                    host.children.add(index, instance)
                    batch.markChanged(getChildHost(schema), instance.component.bounds)
                }
            }
        }
    }

    override fun remove(index: Int, count: Int) {
        trace("remove") {
            val host = current
            val schema = containerFor(host, "remove children")
            batch.holdForChildSettle(host)
            val regions = host.childPlacement.holdsRegions
            if (regions) {
                // Region children give up their installed slot instead of being
                // removed from the Swing host directly.
                for (i in index until index + count) {
                    val child = host.children[i]
                    markSlotChanged(batch, schema, child)
                    child.releaseInstalledSlot()
                }
                // Structural entries are cleared only after the loop, because the loop indexes
                // host.children over the same range.
                host.children.subList(index, index + count).clear()
            } else {
                val childHost = getChildHost(schema)
                for (i in index until index + count) {
                    val child = host.children[i]
                    // Bounds are read before removal so the repaint covers the area the component
                    // occupied while still in the host.
                    val bounds = child.component.bounds
                    childHost.remove(child.component)
                    batch.markChanged(childHost, bounds)
                }
                host.children.subList(index, index + count).clear()
            }
        }
    }

    override fun move(from: Int, to: Int, count: Int) {
        val host = current
        val schema = containerFor(host, "move children")
        // A move onto the same index changes nothing, so it returns before tracing or holding the
        // host; the container check above still runs first.
        if (from == to) return

        trace("move") {
            batch.holdForChildSettle(host)
            if (host.childPlacement.holdsRegions) {
                with(regions) { host.moveRegionChildren(schema, from, to, count) }
                return
            }
            val childHost = getChildHost(schema)

            // The structural list is reordered first; start is the index where the moved run now
            // begins, and both loops below read children from there.
            val start = host.moveChildRun(from, to, count)

            // Remove from the Swing host, then re-add in the new structural order.
            for (i in start until start + count) {
                val child = host.children[i]
                val removedBounds = child.component.bounds
                childHost.remove(child.component)
                batch.markChanged(childHost, removedBounds)
            }
            // Re-adding runs as a second pass so every moved component is out of the host before
            // any is inserted at its new index.
            for (i in start until start + count) {
                val child = host.children[i]
                // Children still waiting on a relocation are not in the Swing host yet, so they
                // are skipped rather than re-added.
                if (child.attachedToHost) {
                    addToHost(host, schema, child, i)
                    batch.markChanged(childHost, child.component.bounds)
                }
            }
        }
    }

    override fun onClear() {
        // A root that is not a Container has no Swing children to clear, so the structure and
        // recorded changes are left as they are.
        val schema = root.component as? Container ?: return
        val childHost = getChildHost(schema)
        for (child in childHost.components) batch.markChanged(childHost, child.bounds)
        childHost.removeAll()
        root.children.clear()
        changes.forget()
    }

    override fun onBeginChanges() {
        super.onBeginChanges()
        batch.begin()
    }

    override fun onEndChanges() {
        super.onEndChanges()
        // Region reconciliation is handed to the batch so it runs when the batch ends, after all
        // inserts, removes and moves.
        batch.end(regions::reconcile)
    }
}
