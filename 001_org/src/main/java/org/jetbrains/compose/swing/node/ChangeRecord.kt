package org.jetbrains.compose.swing.node

import java.util.Collections
import java.util.IdentityHashMap

/**
 * Records what changed: announced inserts, relocated children, and hosts whose regions were restated or whose
 * slots were filled. All sets compare nodes by identity.
 */
internal class ChangeRecord {
    /**
     * Nodes whose insert was announced and not yet taken.
     */
    private val announced: MutableSet<SwingNodeHolder<*>> = Collections.newSetFromMap(IdentityHashMap())

    /**
     * `(host, child)` pairs recorded as relocated.
     */
    private val relocations: MutableList<Pair<SwingNodeHolder<*>, SwingNodeHolder<*>>> = mutableListOf()

    /**
     * Hosts whose region was restated.
     */
    private val restatedRegionHosts: MutableSet<SwingNodeHolder<*>> = Collections.newSetFromMap(IdentityHashMap())

    /**
     * Hosts whose slot was filled.
     */
    private val filledSlotHosts: MutableSet<SwingNodeHolder<*>> = Collections.newSetFromMap(IdentityHashMap())


    /**
     * Live views of the internal collections, not copies; forget empties them for every holder.
     */
    val relocated: List<Pair<SwingNodeHolder<*>, SwingNodeHolder<*>>> get() = relocations

    val hostsWithRestatedRegions: Set<SwingNodeHolder<*>> get() = restatedRegionHosts

    val hostsWithFilledSlots: Set<SwingNodeHolder<*>> get() = filledSlotHosts


    fun announceInsert(node: SwingNodeHolder<*>) {
        // A node already awaiting attachment is never announced, so takeAnnouncedInsert returns
        // false for it until forget clears the flag.
        if (!node.awaitingAttachment) announced.add(node)
    }

    /**
     * Returns true only the first time for each announced node; a second take, or a node never
     * announced, gives false.
     */
    fun takeAnnouncedInsert(node: SwingNodeHolder<*>): Boolean = announced.remove(node)


    fun recordRelocated(host: SwingNodeHolder<*>, child: SwingNodeHolder<*>) {
        // Mark the child as awaiting attachment (see [SwingNodeHolder.awaitingAttachment]); [forget] clears it again.
        child.awaitingAttachment = true
        // A list, not a set: relocating the same child twice records two pairs, and forget resets
        // the flag for each.
        relocations.add(host to child)
    }

    fun recordRegionRestated(host: SwingNodeHolder<*>) {
        restatedRegionHosts.add(host)
    }


    fun recordSlotFilled(host: SwingNodeHolder<*>) {
        filledSlotHosts.add(host)
    }

    /**
     * Drops everything recorded.
     */
    fun forget() {
        // Relocated children must not stay flagged as awaiting attachment once their record is dropped.
        relocations.forEach { (_, child) -> child.awaitingAttachment = false }
        relocations.clear()
        announced.clear()
        restatedRegionHosts.clear()
        filledSlotHosts.clear()
    }
}
