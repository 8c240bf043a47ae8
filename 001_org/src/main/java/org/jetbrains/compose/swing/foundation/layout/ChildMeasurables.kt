/*
 * A ConstrainedPanel's children are measured and placed here by the panel's measure policy.
 * ChildMeasurables keeps one ChildMeasurable per component, rebuilds the ordered list at each
 * measure and caches the result. place() applies that result, hides the children it leaves out,
 * and then fits paint outsets upward through each ConstrainedPanel parent. The running cause, the
 * settling flag and the layout state stop the bounds and visibility changes that layout makes
 * itself from dropping the cached result. Each ChildMeasurable measures through its layout
 * modifier nodes, outermost first, down to a nested panel's own measure or the component's cached
 * preferred size.
 */
package org.jetbrains.compose.swing.foundation.layout

import java.awt.Component
import java.awt.Dimension
import java.awt.Insets
import java.awt.Rectangle
import org.jetbrains.compose.swing.foundation.graphics.Decoratable
import org.jetbrains.compose.swing.foundation.graphics.NoPaintOutsets
import org.jetbrains.compose.swing.node.observeReads

/** Why a panel's layout runs: a cause that is not a change of its content keeps its measured result. */
internal enum class RunningCause { ParentPlacement }

/**
 * The children of a [ConstrainedPanel] as its policy measures and places them: [layoutPass] holds
 * them in component order, [measured] the panel's last result.
 */
internal class ChildMeasurables(val panel: ConstrainedPanel) {
    /**
     * Rebuilt at every measure in the panel's component order; components without a
     * ChildMeasurable are left out.
     */
    val layoutPass = ArrayList<ChildMeasurable>()
    /**
     * Filled on demand by childFor and emptied by remove; a removed child also leaves layoutPass.
     */
    private val byComponent = HashMap<Component, ChildMeasurable>()
    var layoutState = LayoutState.Idle
    /** Counts the placement passes; a child stamped with the current one is placed. */
    var placementRun = 0
    /**
     * Null until measured and again after invalidated; place does nothing while it is null.
     */
    var measured: MeasureResult? = null
    /**
     * Read and cleared by place, which then repaints the panel once.
     */
    var zIndexChanged = false
    val lineScope = LineMergingPlacementScope()
    /**
     * Compared with lineScope.generation, which measure increments, so the lines are merged once
     * per measured result.
     */
    private var linesGeneration = -1
    private var running: RunningCause? = null
    private var settling = false
    private val placementScope = InnerPlacementScope()

    val isLeftToRight: Boolean get() = panel.componentOrientation.isLeftToRight
    /**
     * A new scope on every read, so it always carries the panel's current orientation.
     */
    val measureScope: MeasureScope get() = LayoutMeasureScope(panel.componentOrientation)

    /**
     * The same ChildMeasurable is returned for a component until it is removed; a new one joins
     * layoutPass only at the next measure.
     */
    fun childFor(component: Component): ChildMeasurable = byComponent.getOrPut(component) { ChildMeasurable(this, component) }

    fun remove(component: Component) {
        byComponent.remove(component)?.let { layoutPass.remove(it) }
    }

    /** Runs [block] with [cause] marked as the reason of what it invalidates. */
    fun during(cause: RunningCause, block: () -> Unit) {
        // The outer cause is restored afterwards, so nested calls unwind in order.
        val previous = running
        running = cause
        try {
            block()
        } finally {
            running = previous
        }
    }

    /** Runs [block], whose invalidations keep the measured result. */
    fun <R> settled(block: () -> R): R {
        val previous = settling
        settling = true
        return try {
            block()
        } finally {
            settling = previous
        }
    }

    /** A change of the content drops the measured result and the children's preferred sizes. */
    fun invalidated() {
        // Changes made during a parent's placement, inside settled, or while this panel measures
        // or lays out come from layout itself, so they keep the result that layout is producing.
        if (running != null || settling || layoutState != LayoutState.Idle) return
        measured = null
        // Clearing the preferred sizes makes the next measure ask each component again.
        for (child in layoutPass) child.preferred = null
    }

    fun measure(constraints: Constraints): MeasureResult {
        layoutPass.clear()
        panel.components.mapNotNullTo(layoutPass) { byComponent[it] }
        // The previous state comes back in finally, so a measure nested in a layout returns to the
        // layout state.
        val previous = enter(LayoutState.Measuring)
        val result = try {
            val policy = panel.policyLayout.policy
            // Reads made while the policy measures are observed, with OnMeasureReadsChanged as the
            // handler.
            observing(OnMeasureReadsChanged) { with(policy) { measureScope.measure(layoutPass, constraints) } }
        } finally {
            layoutState = previous
        }
        // Reached only when the policy returns, so a measure that throws keeps the previous result
        // and generation.
        measured = result
        // A new generation makes alignmentLines merge the lines of this result on its next read.
        lineScope.generation++
        return result
    }

    /** Places the children by the measured result; the children it leaves out are hidden. */
    fun place() {
        val result = measured ?: return
        // Placing now settles any placement the node had pending.
        panel.policyLayout.node?.placementPending = false
        val previous = enter(LayoutState.LayingOut)
        try {
            val insets = panel.insets
            // Children are placed from the panel's inset corner, using the result's width and the
            // panel's direction.
            placementScope.begin(insets.left, insets.top, result.width, isLeftToRight)
            observing(OnPlacementReadsChanged) { with(result) { placementScope.placeChildren() } }
            // A child not stamped in this run was left out by the result, so it is hidden and its
            // own children are unplaced.
            for (child in layoutPass) if (!child.isPlacedByParent) child.hide()
        } finally {
            layoutState = previous
        }
        // A z-order change is repainted once here, after the children have their new places.
        if (zIndexChanged) {
            zIndexChanged = false
            panel.repaint()
        }
        // What the children paint beyond the panel grows the room it holds in its parent: place them in it,
        // and the parent's children again, which fits the parent's own room in its parent, up every level.
        val parent = (panel.parent as? ConstrainedPanel)?.decoration?.childMeasurables
        // fitPaintOutsets runs inside the parent's settled, so the bounds it sets keep the
        // parent's measured result. When the outsets changed, this panel's children are placed
        // again in its moved area, and then the parent's children are placed around it.
        if (parent != null && parent.settled { fitPaintOutsets(parent, parent.childFor(panel)) }) { place(); parent.place() }
        // A child that answers otherwise at its new size dropped the result: measure again.
        if (measured == null) panel.policyLayout.node?.remeasure()
    }

    /** The lines of the measured result, merged from its children where it places them. */
    val alignmentLines: Map<AlignmentLine, Int>
        get() {
            val result = measured ?: return emptyMap()
            // Lines are merged once per measured result and reused until the next measure.
            if (linesGeneration != lineScope.generation) {
                linesGeneration = lineScope.generation
                lineScope.lines.clear()
                lineScope.merge(result, 0, 0, isLeftToRight)
            }
            return lineScope.lines
        }

    private fun <R> observing(onChanged: (LayoutObservationNode) -> Unit, block: () -> R): R {
        // Without an attached node, the block runs unobserved.
        val node = panel.policyLayout.node?.takeIf { it.isAttached } ?: return block()
        var result: R? = null
        node.observeReads(onChanged) { result = block() }
        @Suppress("UNCHECKED_CAST")
        return result as R
    }
}

/** One child of a [ConstrainedPanel]: its component measured through its layout [nodes], outermost first. */
internal class ChildMeasurable(val owner: ChildMeasurables, val component: Component) : Measurable {
    override var parentData: Any? = null
    /**
     * Index 0 is the outermost node; measureFrom and intrinsicFrom walk inward by index.
     */
    var nodes: List<LayoutModifierNode> = emptyList()
    var zIndex = 0f
    /** The component's preferred size, kept while its size stays. */
    var preferred: Dimension? = null
    /**
     * Tells show and hide whether layout hid the component.
     */
    var lastPlacement = ChildPlacement.Unplaced
    /**
     * Compared with the owner's placementRun by isPlacedByParent.
     */
    var placedInRun = -1
    var lineReadDuring = LayoutState.Idle
    var measuredByParent = LayoutState.Idle

    val isPlacedByParent: Boolean get() = placedInRun == owner.placementRun
    val decoratable: Decoratable? get() = component as? Decoratable
    val requireDecoratable: Decoratable
        get() = checkNotNull(decoratable) {
            "${component.javaClass.name} is placed with a layer, which only a Canvas or a Layout's panel paints"
        }

    /** The children of the child's own panel, when it is one. */
    val constrainable: ChildMeasurables? get() = decoratable?.decoration?.childMeasurables
    private val outsets: Insets get() = decoratable?.decoration?.heldPaintOutsets ?: NoPaintOutsets
    /**
     * The area that layout sees is the bounds less the held paint outsets: 110 wide with 5 on each
     * side gives 100.
     */
    val layoutWidth: Int get() = component.width - outsets.left - outsets.right
    val layoutHeight: Int get() = component.height - outsets.top - outsets.bottom

    override fun measure(constraints: Constraints): Placeable {
        trackMeasurementByParent()
        return measureFrom(0, constraints)
    }

    /** Measures through the nodes from [index] inward; past the last one, the component itself. */
    fun measureFrom(index: Int, constraints: Constraints): PlacedPlaceable {
        if (index == nodes.size) {
            val inner = constrainable
            if (inner != null) {
                // A nested panel measures its own children and reports its size; its preferred
                // size is not consulted.
                val result = inner.measure(constraints)
                return ChildPlaceable(this, result.width, result.height, constraints, emptyMap())
            }
            // The preferred size is read once and kept until invalidated or answersOtherwiseThan
            // replaces it.
            val size = preferred ?: component.preferredSize.also { preferred = it }
            // Clamped into the constraints: a preferred width of 300 under a maximum of 200 gives
            // 200.
            return ChildPlaceable(this, constraints.constrainWidth(size.width), constraints.constrainHeight(size.height), constraints, emptyMap())
        }
        val node = nodes[index]
        // Each node measures a NodeMeasurable for the next index, so node 0 wraps node 1, and the
        // chain reaches the component once the index equals nodes.size.
        val result = with(node) { owner.measureScope.measure(NodeMeasurable(this@ChildMeasurable, index + 1), constraints) }
        return LayoutModifierPlaceable(node, result, constraints, owner.isLeftToRight, this)
    }

    fun intrinsicFrom(index: Int, intrinsic: Intrinsic, extent: Int): Int {
        val scope = owner.measureScope
        if (index < nodes.size) {
            val inner = NodeMeasurable(this, index + 1)
            return with(nodes[index]) {
                when (intrinsic) {
                    Intrinsic.MinWidth -> scope.minIntrinsicWidth(inner, extent)
                    Intrinsic.MaxWidth -> scope.maxIntrinsicWidth(inner, extent)
                    Intrinsic.MinHeight -> scope.minIntrinsicHeight(inner, extent)
                    Intrinsic.MaxHeight -> scope.maxIntrinsicHeight(inner, extent)
                }
            }
        }
        // A plain component answers from its minimum and preferred sizes and ignores extent.
        val panel = constrainable?.panel ?: return when (intrinsic) {
            Intrinsic.MinWidth -> component.minimumSize.width
            Intrinsic.MaxWidth -> component.preferredSize.width
            Intrinsic.MinHeight -> component.minimumSize.height
            Intrinsic.MaxHeight -> component.preferredSize.height
        }
        // A nested panel answers through its policy layout.
        return panel.policyLayout.intrinsic(intrinsic, extent)
    }

    override fun minIntrinsicWidth(height: Int) = intrinsicFrom(0, Intrinsic.MinWidth, height)
    override fun maxIntrinsicWidth(height: Int) = intrinsicFrom(0, Intrinsic.MaxWidth, height)
    override fun minIntrinsicHeight(width: Int) = intrinsicFrom(0, Intrinsic.MinHeight, width)
    override fun maxIntrinsicHeight(width: Int) = intrinsicFrom(0, Intrinsic.MaxHeight, width)

    /**
     * Null unless a maximum size was explicitly set on the component.
     */
    override fun maximumSize(): Dimension? = if (component.isMaximumSizeSet) component.maximumSize else null

    /** The preferred size the component answered at its size before this placement. */
    fun preferredAtOldSize(): Dimension = preferred ?: component.preferredSize

    /** Whether the component's preferred size at its new size differs from [old]. */
    fun answersOtherwiseThan(old: Dimension?): Boolean {
        val now = component.preferredSize
        // The fresh answer replaces the cached one, whatever the comparison gives.
        preferred = now
        return now != old
    }

    /** Shows a component hidden while it was left unplaced. */
    fun show() {
        // Only a component that layout hid is shown again; one hidden any other way stays hidden.
        if (lastPlacement == ChildPlacement.Hidden || lastPlacement == ChildPlacement.JoinedUnplacedContainer) {
            keepingSettledResult(component) { component.isVisible = true }
        }
        lastPlacement = ChildPlacement.Placed
    }

    /** Hides a child its parent's placement left out, and marks its own children out of it. */
    fun hide() {
        // Already hidden: its children were unplaced at that time.
        if (lastPlacement == ChildPlacement.Hidden) return
        if (component.isVisible) keepingSettledResult(component) { component.isVisible = false }
        lastPlacement = ChildPlacement.Hidden
        constrainable?.layoutPass?.forEach { it.unplace() }
    }
}

/** The child as the node before [index] measures it: through the nodes from [index] inward. */
private class NodeMeasurable(private val child: ChildMeasurable, private val index: Int) : Measurable {
    /**
     * Every node sees the child's parent data, whatever its index.
     */
    override val parentData: Any? get() = child.parentData
    override fun measure(constraints: Constraints): Placeable = child.measureFrom(index, constraints)
    override fun maximumSize(): Dimension? = child.maximumSize()
    override fun minIntrinsicWidth(height: Int) = child.intrinsicFrom(index, Intrinsic.MinWidth, height)
    override fun maxIntrinsicWidth(height: Int) = child.intrinsicFrom(index, Intrinsic.MaxWidth, height)
    override fun minIntrinsicHeight(width: Int) = child.intrinsicFrom(index, Intrinsic.MinHeight, width)
    override fun maxIntrinsicHeight(width: Int) = child.intrinsicFrom(index, Intrinsic.MaxHeight, width)
}

/** Runs [block] on [component] without dropping the measured result of the panel it is in. */
internal fun keepingSettledResult(component: Component, block: () -> Unit) {
    val owner = (component.parent as? ConstrainedPanel)?.decoration?.childMeasurables
    // Outside a ConstrainedPanel there is no result to keep, so the block just runs.
    if (owner == null) block() else owner.settled(block)
}

/**
 * Sets [component]'s bounds to the [width] by [height] area at ([x], [y]), grown by [outsets]: its
 * parent places it, which keeps the result its own children were measured to.
 */
internal fun setBoundsAround(component: Component, x: Int, y: Int, width: Int, height: Int, outsets: Insets) {
    // Insets take top, left, bottom, right: an area at (10, 20) of 100 by 50 with outsets 2, 3, 4,
    // 5 gives bounds at (7, 18) of 108 by 56.
    val place = { component.setBounds(x - outsets.left, y - outsets.top, width + outsets.left + outsets.right, height + outsets.top + outsets.bottom) }
    (component as? Decoratable)?.decoration?.childMeasurables?.during(RunningCause.ParentPlacement, place) ?: place()
}

/** A child shown again after it was left unplaced paints at its new place. */
internal fun reportPlacedAgain(component: Component) = component.repaint()

/**
 * Grows or shrinks the paint outsets [child] holds to what its decoration and its own children
 * paint beyond its area, keeping its area where it was placed. Returns whether they changed.
 */
internal fun fitPaintOutsets(owner: ChildMeasurables, child: ChildMeasurable): Boolean {
    // A component without decoration steps holds no outsets and changes nothing.
    val steps = child.decoratable?.decoration?.steps ?: return false
    // The layout area is the bounds less the outsets held so far.
    val width = child.layoutWidth
    val height = child.layoutHeight
    val held = steps.outsets
    val content = Rectangle(0, 0, width, height)
    for (it in child.constrainable?.panel?.components.orEmpty()) {
        // Children sit within the bounds, so subtracting the held outsets puts them in the area's
        // coordinates; hidden and empty children are skipped.
        if (it.isVisible && it.width > 0 && it.height > 0) content.add(Rectangle(it.x - held.left, it.y - held.top, it.width, it.height))
    }
    // If nothing reaches past the area and the steps paint no further than it, no outsets are
    // held.
    val wanted = if (content != Rectangle(0, 0, width, height) || steps.needsPaintBounds(width, height)) {
        val painted = content.also { steps.growToPaintBounds(it, width, height) }
        // Each outset is how far the painted rectangle reaches past that side: an area of 100 by
        // 50 painted from (-4, -2) at 110 by 54 gives top 2, left 4, bottom 2, right 6.
        Insets(
            maxOf(0, -painted.y), maxOf(0, -painted.x),
            maxOf(0, painted.y + painted.height - height), maxOf(0, painted.x + painted.width - width),
        )
    } else NoPaintOutsets
    // Unchanged outsets move nothing and report false.
    if (wanted == held) return false
    steps.outsets = wanted
    // A panel's children keep their place in its area, which moves within its bounds.
    for (it in child.constrainable?.panel?.components.orEmpty()) it.setLocation(it.x + wanted.left - held.left, it.y + wanted.top - held.top)
    val component = child.component
    // Adding the held outsets back gives the area's place in the parent, so the new bounds grow
    // around that same place.
    setBoundsAround(component, component.x + held.left, component.y + held.top, width, height, wanted)
    // Repainting the whole parent covers both the old and the new bounds.
    owner.panel.repaint()
    return true
}
