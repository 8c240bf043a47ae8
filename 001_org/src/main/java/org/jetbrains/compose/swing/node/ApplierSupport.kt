/*
 * Holds the checks and index arithmetic the applier uses to place child holders into Swing
 * containers. A child reaches a container in one of two ways: it is added directly at a computed
 * index, or it is installed into a named slot. addToHost and slotIndexOf count only earlier
 * siblings of the matching kind. The check functions throw IllegalStateException with messages
 * naming the containers involved.
 */
package org.jetbrains.compose.swing.node

import java.awt.Container
import javax.swing.RootPaneContainer
import org.jetbrains.compose.swing.layout.ChildPlacement

/** Told when the root's single slot has settled after a change set. */
internal fun interface RootSlotPolicy {
    fun onSettled()
}

/** Slot-based placements keep their children in regions instead of container indices. */
internal val ChildPlacement.holdsRegions: Boolean
    get() = this !is ChildPlacement.Indexed

/** The container of [host]; fails when its component cannot hold children. */
internal fun containerFor(host: SwingNodeHolder<*>, operation: String): Container =
    host.component as? Container ?: error("Cannot $operation: ${host.component.javaClass.name} is not a Container")

/** The container children are added to: a window's content pane, else the container itself. */
internal fun getChildHost(container: Container): Container =
    (container as? RootPaneContainer)?.contentPane ?: container

/** Adds [child]'s component at its place among the children added directly to [container]. */
internal fun addToHost(host: SwingNodeHolder<*>, container: Container, child: SwingNodeHolder<*>, index: Int) {
    val childHost = getChildHost(container)
    // Counts earlier siblings that are attached and were added directly, skipping slot-installed
    // ones. For children [direct A, slot B, detached C, D] and index 3 the count is 1, so D goes
    // right after A.
    val at = (0 until index).count { host.children[it].let { sibling -> sibling.attachedToHost && !sibling.installed } }
    // parentData is passed as the layout constraint of Container.add.
    childHost.add(child.component, child.declaration.parentData, at)
    child.declaration.attachedUnder(childHost)
}

/** The index for a slot install at [index]: the count of attached siblings before it installed through slots. */
internal fun slotIndexOf(host: SwingNodeHolder<*>, container: Container, index: Int): Int =
    (0 until index).count { host.children[it].let { sibling -> sibling.attachedToHost && sibling.installed } }

internal fun markSlotChanged(batch: ComponentUpdateBatch, container: Container, child: SwingNodeHolder<*>) =
    batch.markSlotChanged(container, child)

/** A host that places children in slots takes only children that come with a slot attachment. */
internal fun checkChildKind(host: SwingNodeHolder<*>, container: Container, child: SwingNodeHolder<*>, hasSlot: Boolean) {
    // A host whose placement holds regions rejects a child without a slot; an Indexed host accepts
    // either kind.
    check(hasSlot || !host.childPlacement.holdsRegions) {
        "${container.javaClass.name} places its children in slots (${host.childPlacement}), " +
            "but ${child.component.javaClass.name} declares none"
    }
    // Only a Slots placement has a fixed list of names; a child with no declared slot name passes.
    val slots = host.childPlacement as? ChildPlacement.Slots ?: return
    val name = child.declaredSlot?.name ?: return
    // For slots [north, south], a child that declares 'east' fails here.
    check(name in slots.names) { "${container.javaClass.name} has no slot '$name'; its slots are ${slots.names}" }
}

/** Checks the kind of [child] and that its declarations accept [container] as their parent. */
internal fun checkPlacementOf(host: SwingNodeHolder<*>, container: Container, child: SwingNodeHolder<*>, hasSlot: Boolean) {
    checkChildKind(host, container, child, hasSlot)
    // The parentProtocol of every element, plus the declared slot's protocol when there is one,
    // must accept the container.
    val protocols = child.declaration.elements.map { it.parentProtocol } + listOfNotNull(child.declaredSlot?.parentProtocol)
    for (protocol in protocols) {
        check(protocol.accepts(container)) {
            "${child.component.javaClass.name} is declared for ${protocol.description}, " +
                "but is placed in ${container.javaClass.name}"
        }
    }
}

/** No two attached children of a slot-based [host] share one slot. */
internal fun checkOneChildPerRegion(host: SwingNodeHolder<*>) {
    // Groups attached, slot-installed children by slot name and keeps only the names held by more
    // than one child.
    val shared = host.children.filter { it.attachedToHost && it.installedSlot != null }
        .groupBy { it.installedSlot!!.name }.filterValues { it.size > 1 }.keys
    check(shared.isEmpty()) { "${host.component.javaClass.name} shows more than one child in slot(s) $shared" }
}

/** The root slot shows one component: the root may hold at most one attached child. */
internal fun checkRootShowsOneChild(root: SwingNodeHolder<*>) {
    // Detached children are not counted, and a root showing no child passes.
    val shown = root.children.count { it.attachedToHost }
    check(shown <= 1) { "${root.component.javaClass.name} shows one child, but the content declares $shown; wrap them in one container" }
}

/** Every directly added child stands in its container in composition order (a diagnostics check). */
internal fun checkChildIndexSpace(root: SwingNodeHolder<*>) {
    val container = root.component as? Container
    if (container != null && !root.childPlacement.holdsRegions) {
        val expected = root.children.filter { it.attachedToHost && !it.installed }.map { it.component }
        // Other components in the host that are not tracked children are filtered out, so only the
        // relative order of tracked children is compared.
        val actual = getChildHost(container).components.filter { it in expected }
        check(actual == expected) { "${container.javaClass.name} shows its children out of composition order" }
    }
    // Recurses into every child holder, including holders whose components are not containers.
    root.children.forEach(::checkChildIndexSpace)
}
