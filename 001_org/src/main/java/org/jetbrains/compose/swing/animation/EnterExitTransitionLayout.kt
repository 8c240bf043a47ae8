/*
 * Sizes, places and paints content that enters or exits. EnterExitTransitionLayout keeps the
 * deferred size, offset and slide animations and the enter and exit configs given by update.
 * During each layout, EnterExitTransitionNode calls its measure and then its place, and places the
 * content with layerBlock. layerBlock applies the alpha, scale and origin from
 * GraphicsLayerBlockForEnterExit, and EnterExitLayerNode paints with the same block. Each
 * animation's target comes from the enter config in PreEnter, full values in Visible and the exit
 * config in PostExit. Its spec comes from the enter when entering, from the exit when exiting, and
 * is a default otherwise.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.State
import java.awt.Color
import java.awt.ComponentOrientation
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.Point
import javax.swing.JComponent
import org.jetbrains.compose.swing.animation.EnterExitState.PostExit
import org.jetbrains.compose.swing.animation.EnterExitState.PreEnter
import org.jetbrains.compose.swing.animation.EnterExitState.Visible
import org.jetbrains.compose.swing.animation.core.AnimationVector1D
import org.jetbrains.compose.swing.animation.core.AnimationVector2D
import org.jetbrains.compose.swing.animation.core.FiniteAnimationSpec
import org.jetbrains.compose.swing.animation.core.Transition
import org.jetbrains.compose.swing.foundation.graphics.DecorationModifierNode
import org.jetbrains.compose.swing.foundation.graphics.TransformOrigin
import org.jetbrains.compose.swing.foundation.graphics.drawWithContent
import org.jetbrains.compose.swing.foundation.layout.ClipToBoundsElement
import org.jetbrains.compose.swing.foundation.layout.Constraints
import org.jetbrains.compose.swing.foundation.layout.LayerProperties
import org.jetbrains.compose.swing.foundation.layout.LayoutModifierNode
import org.jetbrains.compose.swing.foundation.layout.LayoutModifierNodeElement
import org.jetbrains.compose.swing.foundation.layout.Measurable
import org.jetbrains.compose.swing.foundation.layout.MeasureResult
import org.jetbrains.compose.swing.foundation.layout.MeasureScope
import org.jetbrains.compose.swing.foundation.layout.PlacementLayerScope
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.observeReads

private typealias Deferred<T, V> = Transition<EnterExitState>.DeferredAnimation<T, V>

/**
 * The size and place of entering or exiting content: [measure] gives the space of content of a
 * full size as its size animation stands, [place] the content's place in it as its slide stands.
 */
class EnterExitTransitionLayout(val transition: Transition<EnterExitState>) {
    // Null when the enter and exit have no such animation; measure and place then use the full
    // size and no offset.
    private var sizeAnimation: Deferred<Dimension, AnimationVector2D>? = null
    private var offsetAnimation: Deferred<Point, AnimationVector2D>? = null
    private var slideAnimation: Deferred<Point, AnimationVector2D>? = null
    private var enter = EnterTransition.None
    private var exit = ExitTransition.None
    private var graphicsBlock: GraphicsLayerBlockForEnterExit? = null
    // The alignment offset plus the interruption offset, worked out by measure and read by place.
    private var aligned = ZeroOffset

    /** The full size of the content last measured. */
    var contentWidth = 0
        private set
    var contentHeight = 0
        private set

    /** The size the content takes now. */
    var width = 0
        private set
    var height = 0
        private set

    /** Where the content goes in that size. */
    var contentX = 0
        private set
    var contentY = 0
        private set

    /** Sets the content's layer up as the alpha and scale animations stand. */
    val layerBlock: PlacementLayerScope.() -> Unit = { graphicsBlock?.applyTo(this) }

    // Must run before measure and place so they see this enter and exit. Before the first measure,
    // the registered targets use a 0×0 full size.
    internal fun update(
        animatedSize: Deferred<Dimension, AnimationVector2D>?,
        interruptionHandlingOffsetAnimation: Deferred<Point, AnimationVector2D>?,
        slideOffsetAnimation: Deferred<Point, AnimationVector2D>?,
        enter: EnterTransition,
        exit: ExitTransition,
        mutableTransformState: SharedMutableTransformState,
        graphicsBlock: GraphicsLayerBlockForEnterExit,
        veil: VeilBlockForEnterExit?,
    ) {
        sizeAnimation = animatedSize
        offsetAnimation = interruptionHandlingOffsetAnimation
        slideAnimation = slideOffsetAnimation
        this.enter = enter
        this.exit = exit
        this.graphicsBlock = graphicsBlock
        // The animations join the transition now, so that they run from its first frame.
        graphicsBlock.init()
        veil?.init()
        val full = Dimension(contentWidth, contentHeight)
        sizeAnimation?.animate(sizeSpec) { sizeByState(it, full) }
        slideAnimation?.animate(slideSpec) { slideByState(it, full) }
    }

    fun measure(contentWidth: Int, contentHeight: Int, constraints: Constraints) {
        // Stored for update and place, which rebuild the full size from these fields.
        this.contentWidth = contentWidth
        this.contentHeight = contentHeight
        val full = Dimension(contentWidth, contentHeight)
        // Without a size animation the content takes its full size.
        val size = sizeAnimation?.animate(sizeSpec) { sizeByState(it, full) }?.value ?: full
        width = constraints.constrainWidth(size.width)
        height = constraints.constrainHeight(size.height)
        // The enter's changeSize alignment wins over the exit's; with neither, the content sits at
        // the origin.
        val at = (enter.config.changeSize?.alignment ?: exit.config.changeSize?.alignment)?.align(full, size, ComponentOrientation.LEFT_TO_RIGHT) ?: ZeroOffset
        // The interruption offset always uses DefaultOffsetAnimationSpec, whatever the enter and
        // exit say.
        val delta = offsetAnimation?.animate({ DefaultOffsetAnimationSpec }) { offsetByState(it, full) }?.value ?: ZeroOffset
        // Example: an alignment offset of (0, -30) and an interruption offset of (0, 10) give (0,
        // -20).
        aligned = Point(at.x + delta.x, at.y + delta.y)
    }

    // Must follow measure, because it builds on aligned and the stored full size.
    fun place() {
        val full = Dimension(contentWidth, contentHeight)
        val slide = slideAnimation?.animate(slideSpec) { slideByState(it, full) }?.value ?: ZeroOffset
        // Example: aligned at (0, -20) with a slide of (5, 0) puts the content at (5, -20).
        contentX = aligned.x + slide.x
        contentY = aligned.y + slide.y
    }

    /** The size content of [width] by [height] takes in the target state. */
    fun intrinsicSize(width: Int, height: Int): Dimension = sizeByState(transition.targetState, Dimension(width, height))

    // Re-entry, such as PostExit back to Visible, and all other segments use the default spec.
    private val sizeSpec: Transition.Segment<EnterExitState>.() -> FiniteAnimationSpec<Dimension> = {
        when {
            PreEnter isTransitioningTo Visible -> enter.config.changeSize?.animationSpec ?: DefaultSizeAnimationSpec
            Visible isTransitioningTo PostExit -> exit.config.changeSize?.animationSpec ?: DefaultSizeAnimationSpec
            else -> DefaultSizeAnimationSpec
        }
    }

    // Chosen the same way as sizeSpec, from the slide configs.
    private val slideSpec: Transition.Segment<EnterExitState>.() -> FiniteAnimationSpec<Point> = {
        when {
            PreEnter isTransitioningTo Visible -> enter.config.slide?.animationSpec ?: DefaultOffsetAnimationSpec
            Visible isTransitioningTo PostExit -> exit.config.slide?.animationSpec ?: DefaultOffsetAnimationSpec
            else -> DefaultOffsetAnimationSpec
        }
    }

    // A config without changeSize leaves the content at full size in that state.
    private fun sizeByState(state: EnterExitState, full: Dimension): Dimension = when (state) {
        PreEnter -> enter.config.changeSize?.sizeFor(full) ?: full
        Visible -> full
        PostExit -> exit.config.changeSize?.sizeFor(full) ?: full
    }

    // Visible content never slides. PreEnter and PostExit take their offsets from the slide
    // configs, or none.
    private fun slideByState(state: EnterExitState, full: Dimension): Point = when (state) {
        PreEnter -> enter.config.slide?.offsetFor(full) ?: ZeroOffset
        Visible -> ZeroOffset
        PostExit -> exit.config.slide?.offsetFor(full) ?: ZeroOffset
    }

    /** Exiting, the content moves from the enter's alignment to the exit's. */
    private fun offsetByState(state: EnterExitState, full: Dimension): Point {
        // Non-zero only in PostExit, when the enter and exit both change size with different
        // alignments and the exit gives an end size.
        val from = enter.config.changeSize?.alignment
        val to = exit.config.changeSize?.alignment
        val end = exit.config.changeSize?.sizeFor(full)
        if (state != PostExit || from == null || to == null || from == to || end == null) return ZeroOffset
        // measure aligns by the enter's alignment first. Taking the end size aligned by the exit's
        // alignment minus the same aligned by the enter's moves the content as if the exit's
        // alignment applied.
        val target = to.align(full, end, ComponentOrientation.LEFT_TO_RIGHT)
        val current = from.align(full, end, ComponentOrientation.LEFT_TO_RIGHT)
        return Point(target.x - current.x, target.y - current.y)
    }
}

/** The pieces of an enter/exit: its [layout], its veil, and whether the content is clipped to its size. */
internal class EnterExitTransform(
    val layout: EnterExitTransitionLayout,
    private val veilBlock: VeilBlockForEnterExit?,
    val veilMatchesParentSize: Boolean,
    val clipsToSize: Boolean,
) {
    /** Paints the veil over the content, or behind it when [behindContent]. */
    fun veil(behindContent: Boolean): SwingModifier {
        // Without a veil block the modifier adds nothing.
        val block = veilBlock ?: return SwingModifier
        return SwingModifier.drawWithContent {
            if (!behindContent) drawContent()
            // A null color, or one with alpha 0, paints nothing and leaves only the content.
            block.color()?.takeIf { it.alpha > 0 }?.let { drawRect(it) }
            if (behindContent) drawContent()
        }
    }
}

/** The alpha, scale and transform origin of entering or exiting content, as their animations stand. */
internal class GraphicsLayerBlockForEnterExit(
    private val transition: Transition<EnterExitState>,
    private val alphaAnimation: Deferred<Float, AnimationVector1D>?,
    private val scaleAnimation: Deferred<Float, AnimationVector1D>?,
    private val transformOriginAnimation: Deferred<TransformOrigin, AnimationVector2D>?,
    private val enter: EnterTransition,
    private val exit: ExitTransition,
    private val mutableTransformState: SharedMutableTransformState,
) {
    /**
     * Set by init. While a value is null, or has no matching animation, applyTo uses alpha 1,
     * scale 1 and a centred origin.
     */
    private var alpha: State<Float>? = null
    private var scale: State<Float>? = null
    private var transformOrigin: State<TransformOrigin>? = null

    fun init() {
        // The target alpha is 1 when visible. In PreEnter or PostExit it is the fade's alpha, or 1
        // with no fade.
        alpha = alphaAnimation?.animate({
            when {
                PreEnter isTransitioningTo Visible -> enter.config.fade?.animationSpec ?: DefaultAlphaAndScaleSpring
                Visible isTransitioningTo PostExit -> exit.config.fade?.animationSpec ?: DefaultAlphaAndScaleSpring
                else -> DefaultAlphaAndScaleSpring
            }
        }) {
            when (it) {
                Visible -> 1f
                PreEnter -> enter.config.fade?.alpha ?: 1f
                PostExit -> exit.config.fade?.alpha ?: 1f
            }
        }
        // Scale targets follow the same rules, using the scale configs.
        scale = scaleAnimation?.animate({
            when {
                PreEnter isTransitioningTo Visible -> enter.config.scale?.animationSpec ?: DefaultAlphaAndScaleSpring
                Visible isTransitioningTo PostExit -> exit.config.scale?.animationSpec ?: DefaultAlphaAndScaleSpring
                else -> DefaultAlphaAndScaleSpring
            }
        }) {
            when (it) {
                Visible -> 1f
                PreEnter -> enter.config.scale?.scale ?: 1f
                PostExit -> exit.config.scale?.scale ?: 1f
            }
        }
        // In PostExit the exit's origin is preferred over the enter's; otherwise the enter's is
        // preferred over the exit's. The origin always animates with DefaultTransformOriginSpring.
        transformOrigin = transformOriginAnimation?.animate({ DefaultTransformOriginSpring }) {
            when (it) {
                PostExit -> exit.config.scale?.transformOrigin ?: enter.config.scale?.transformOrigin
                else -> enter.config.scale?.transformOrigin ?: exit.config.scale?.transformOrigin
            } ?: TransformOrigin.Center
        }
    }

    fun applyTo(layer: PlacementLayerScope) {
        layer.alpha = alpha?.value ?: 1f
        layer.scale = scale?.value ?: 1f
        layer.transformOrigin = transformOrigin?.value ?: TransformOrigin.Center
    }
}

/** Clips the content to the size its enter or exit gives it. */
internal val ClipToAnimatedSizeElement: SwingModifier = ClipToBoundsElement

/** Measures and places content declared in a Layout by an enter/exit's [layout], with its layer. */
internal class EnterExitTransitionElement(val layout: EnterExitTransitionLayout) : LayoutModifierNodeElement<EnterExitTransitionNode>() {
    override val name: String get() = "enterExitTransition"
    override fun create() = EnterExitTransitionNode(layout)
    override fun update(node: EnterExitTransitionNode) {
        node.transitionLayout = layout
    }

    /**
     * Equality is the identity of layout, so an element for the same layout counts as unchanged
     * and update only repoints the node.
     */
    override fun equals(other: Any?): Boolean = other is EnterExitTransitionElement && other.layout === layout
    override fun hashCode(): Int = System.identityHashCode(layout)
}

internal class EnterExitTransitionNode(var transitionLayout: EnterExitTransitionLayout) : LayoutModifierNode() {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        // The child is measured with the incoming constraints, and its size becomes the full size
        // the transition animates from.
        val placeable = measurable.measure(constraints)
        val transition = transitionLayout
        transition.measure(placeable.width, placeable.height, constraints)
        // The node's size is the transition's animated size, not the child's.
        return layout(transition.width, transition.height) {
            // place runs in the placement block, after measure, so the slide is read at placement
            // time.
            transition.place()
            placeable.placeWithLayer(transition.contentX, transition.contentY, layerBlock = transition.layerBlock)
        }
    }
}

/** Paints its Layout's content with the alpha and scale its enter or exit gives it. */
class EnterExitLayerNode internal constructor(var layout: EnterExitTransitionLayout) : DecorationModifierNode<JComponent>() {
    /**
     * One set of layer properties is reused for every paint.
     */
    private val properties = LayerProperties()

    override fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) {
        // The reads of the animation states inside the block are observed with
        // RepaintOnLayerChange. reset runs first so that no value from the last paint carries
        // over.
        observeReads(RepaintOnLayerChange) {
            properties.reset()
            layout.layerBlock(properties)
        }
        // Paints the content with the properties just filled.
        properties.paint(graphics, width, height, content)
    }
}
