/*
 * Hosts a composable Layout in a Swing panel whose layout manager runs a MeasurePolicy over the
 * panel's children. Layout creates one ConstrainedPanel and, on each update, hands the policy and
 * parent-data protocol to its PolicyLayout; setting a different policy drops the measured result
 * and revalidates. Swing then drives the manager: the preferred size measures under no bounds, the
 * minimum size comes from intrinsics, and layoutContainer measures only when the content area
 * differs from the last result before placing. Children declare their layout modifier nodes
 * through declareComponentLayout. The callbacks at the end remeasure, or only replay placement,
 * when values read in those phases change.
 */
package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.Graphics
import javax.swing.JPanel
import org.jetbrains.compose.swing.foundation.graphics.Decoratable
import org.jetbrains.compose.swing.foundation.graphics.Decoration
import org.jetbrains.compose.swing.layout.MeasurementLayoutManager
import org.jetbrains.compose.swing.layout.ParentLayoutElement
import org.jetbrains.compose.swing.layout.ParentProtocol
import org.jetbrains.compose.swing.modifier.DeclaredNodesListener
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingComponentNode
import org.jetbrains.compose.swing.node.SwingNode

/**
 * A layout of [content] that [measurePolicy] measures and places, in a [ConstrainedPanel]. Its
 * children may declare layout modifiers, and parent data of [parentDataProtocol].
 */
@Composable
fun Layout(
    measurePolicy: MeasurePolicy,
    modifier: SwingModifier = SwingModifier,
    parentDataProtocol: ParentProtocol? = null,
    content: @Composable () -> Unit = {},
) {
    // remember keeps one factory lambda across recompositions, and LayoutObservation is appended
    // after the caller's modifiers; the update block passes the current values to the panel's
    // PolicyLayout, whose policy setter ignores an identical instance.
    SwingNode<ConstrainedPanel>(
        factory = remember { { ConstrainedPanel() } },
        modifier = modifier.then(LayoutObservation),
        update = {
            set(measurePolicy) { policyLayout.policy = it }
            set(parentDataProtocol) { policyLayout.parentDataProtocol = it }
        },
        content = content,
    )
}

/** The panel of a [Layout]: paints its decoration and its children in order, the later on top. */
internal class ConstrainedPanel : JPanel(null), Decoratable, DeclaredNodesListener {
    /**
     * Must stay above policyLayout: Kotlin runs property initializers in order, and policyLayout's
     * initializer reads decoration.childMeasurables.
     */
    override val decoration = Decoration(this, ChildMeasurables(this))
    val policyLayout = PolicyLayout(decoration.childMeasurables!!)

    /**
     * JPanel(null) starts with no layout manager, so this is where PolicyLayout takes over;
     * non-opaque lets what lies behind show through unpainted areas.
     */
    init {
        layout = policyLayout
        isOpaque = false
    }

    override fun onDeclaredNodesChanged(componentNode: SwingComponentNode, nodes: List<SwingModifier.Node>) =
        decoration.declare(nodes)

    /**
     * Children and background are painted inside the decoration's paint, so the decoration wraps
     * everything the panel draws.
     */
    override fun paint(g: Graphics) = decoration.paint(g) { super.paint(it) }

    /**
     * Hit testing follows the decoration's shape rather than the plain bounds.
     */
    override fun contains(x: Int, y: Int): Boolean = decoration.contains(x, y)

    /**
     * Returning false tells Swing that children may overlap, so a repaint of one child also
     * repaints the siblings over it.
     */
    override fun isOptimizedDrawingEnabled(): Boolean = false

    /** The children in the order Swing paints them while [paintChildren] runs: the last one first. */
    private var paintOrder: List<Component>? = null

    /**
     * Outside paintChildren, paintOrder is null and the real child order is returned.
     */
    override fun getComponent(n: Int): Component = paintOrder?.get(n) ?: super.getComponent(n)

    /** Has Swing paint the children in ascending z-index, in composition order within one, the later on top. */
    override fun paintChildren(g: Graphics) {
        val measurables = decoration.childMeasurables!!
        // Swing's paintChildren walks indices from last to first, so index 0 ends on top. sortedBy
        // is stable. For A(z 0), B(z 1), C(z 0): sorted A, C, B; reversed B, C, A; painted A, then
        // C, then B, with B on top and C over A.
        paintOrder = components.sortedBy { measurables.childFor(it).zIndex }.asReversed()
        try {
            super.paintChildren(g)
        } finally {
            paintOrder = null
        }
    }
}

/** The layout manager of a [ConstrainedPanel]: runs [policy] over the panel's children. */
internal class PolicyLayout(private val measurables: ChildMeasurables) : MeasurementLayoutManager {
    var policy: MeasurePolicy = EmptyBoxMeasurePolicy
        set(value) {
            // An identical policy instance changes nothing and must not trigger a relayout.
            if (field === value) return
            field = value
            // Clearing the result makes layoutContainer measure again even when the panel's size
            // has not changed.
            measurables.measured = null
            measurables.panel.revalidate()
        }
    var parentDataProtocol: ParentProtocol? = null

    /** The node observing what measure and placement read, while attached. */
    var node: LayoutObservationNode? = null

    /**
     * Layout modifiers are always accepted, along with the panel's own parent-data protocol; both
     * are compared by identity.
     */
    fun accepts(protocol: ParentProtocol): Boolean = protocol === layoutModifierProtocol || protocol === parentDataProtocol

    override fun declareComponentLayout(component: Component, parentData: Any?, elements: List<ParentLayoutElement>) {
        (parentDataProtocol as? LayoutParentDataProtocol)?.validateParentData(component, parentData)
        // Only LayoutModifierNode elements are kept. Each node is linked back to its child so it
        // can reach the owning panel, and the measured result is invalidated.
        val child = measurables.childFor(component)
        child.parentData = parentData
        child.nodes = elements.filterIsInstance<LayoutModifierNode>()
        for (node in child.nodes) node.child = child
        measurables.invalidated()
    }

    /**
     * The result is discarded and the constraints play no part; the call only makes sure
     * ChildMeasurables has an entry for comp.
     */
    override fun addLayoutComponent(comp: Component, constraints: Any?) {
        measurables.childFor(comp)
    }

    override fun addLayoutComponent(name: String?, comp: Component) {
        measurables.childFor(comp)
    }

    /**
     * Removing a child or invalidating the layout both go through ChildMeasurables, which holds
     * the per-child state.
     */
    override fun removeLayoutComponent(comp: Component) = measurables.remove(comp)

    override fun invalidateLayout(target: Container) = measurables.invalidated()

    override fun getLayoutAlignmentX(target: Container) = 0.5f
    override fun getLayoutAlignmentY(target: Container) = 0.5f

    /** The size the policy measures the children to under no bounds. */
    override fun preferredLayoutSize(parent: Container): Dimension {
        // Constraints() is 0 to Infinity on both axes, so the policy reports its natural size; the
        // panel's insets are then added around it.
        val result = measurables.measure(Constraints())
        return Dimension(result.width, result.height).withInsetsOf(parent)
    }

    override fun minimumLayoutSize(parent: Container): Dimension {
        // Takes the minimum intrinsic width with height unbounded, then the minimum intrinsic
        // height at that width. If the width comes out as 80, the height is asked for at 80, and
        // the panel's insets are added to both.
        val width = intrinsic(Intrinsic.MinWidth, Constraints.Infinity)
        return Dimension(width, intrinsic(Intrinsic.MinHeight, width)).withInsetsOf(parent)
    }

    override fun maximumLayoutSize(target: Container) = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)

    /** Places the children in the panel's area, measuring them again unless the result fits it. */
    override fun layoutContainer(parent: Container) {
        val panel = measurables.panel
        val insets = panel.insets
        val outsets = panel.decoration.heldPaintOutsets
        // The content area excludes both the insets and the decoration's paint outsets, floored at
        // 0. With a width of 200, insets of 5 and 5 and outsets of 3 and 3, the width is 184.
        val width = maxOf(0, panel.width - insets.left - insets.right - outsets.left - outsets.right)
        val height = maxOf(0, panel.height - insets.top - insets.bottom - outsets.top - outsets.bottom)
        val measured = measurables.measured
        // Measuring with fixed constraints forces the policy's result to the area; when the last
        // result already matches it, the children are only placed again.
        if (measured == null || measured.width != width || measured.height != height) {
            measurables.measure(Constraints.fixed(width, height))
        }
        measurables.place()
    }

    /** Places the children again by the measured result, without measuring them. */
    fun replay() {
        measurables.place()
        // Placing can leave a child invalid without Swing validating it on its own, so each
        // invalid child is validated before repainting.
        for (component in measurables.panel.components) if (!component.isValid) component.validate()
        measurables.panel.repaint()
    }

    /**
     * with(policy) brings the policy's intrinsic extensions into scope; the children are passed in
     * the panel's component order.
     */
    fun intrinsic(intrinsic: Intrinsic, extent: Int): Int = with(policy) {
        val scope = measurables.measureScope
        val children = measurables.panel.components.map { measurables.childFor(it) }
        when (intrinsic) {
            Intrinsic.MinWidth -> scope.minIntrinsicWidth(children, extent)
            Intrinsic.MaxWidth -> scope.maxIntrinsicWidth(children, extent)
            Intrinsic.MinHeight -> scope.minIntrinsicHeight(children, extent)
            Intrinsic.MaxHeight -> scope.maxIntrinsicHeight(children, extent)
        }
    }

    private fun Dimension.withInsetsOf(parent: Container): Dimension {
        val insets = parent.insets
        return Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom)
    }
}

/** Whether [protocol]'s elements may be declared on this container's children. */
internal fun Container.acceptsParentProtocol(protocol: ParentProtocol): Boolean =
    (layout as? PolicyLayout)?.accepts(protocol) == true

/**
 * A changed read during measurement needs a full remeasure, while a changed read during placement
 * only needs placement replayed from the stored result.
 */
internal val OnMeasureReadsChanged: (LayoutObservationNode) -> Unit = { it.remeasure() }
internal val OnPlacementReadsChanged: (LayoutObservationNode) -> Unit = { it.requestPlacementReplay() }

/** Replays the placement a change of what it read asked for, unless a layout ran meanwhile. */
internal val ReplayPlacement: LayoutObservationNode.() -> Unit = {
    if (placementPending) {
        // Cleared before replaying, so a second queued run finds nothing pending and does nothing.
        placementPending = false
        component.policyLayout.replay()
    }
}
