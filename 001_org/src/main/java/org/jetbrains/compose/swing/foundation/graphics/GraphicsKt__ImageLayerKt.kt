@file:JvmName("GraphicsKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.foundation.graphics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Composite
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The most spares a layer may hold onto when recycling.
 */
private const val MAX_SPARES = 2

@Composable
fun rememberImageLayer(): ImageLayer {
    // The same layer instance survives recomposition; only leaving the composition releases it.
    val layer = remember { ImageLayer() }

    // Keyed on Unit so the effect is not restarted, and release runs once when this call site
    // leaves the composition.
    DisposableEffect(Unit) { onDispose { layer.release() } }

    return layer
}

/**
 * The [GraphicsConfiguration] of an in-memory [BufferedImage], not tied to any screen device.
 */
internal val SystemMemory: GraphicsConfiguration = BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().run {
    try {
        // The graphics context is needed only to read its configuration, so it is disposed right
        // away.
        deviceConfiguration
    } finally {
        dispose()
    }
}

/**
 * Returns a [Composite] with this [Composite]'s effects preserved, but with its alpha
 * scaled by [alpha].
 *
 * If this Composite is an [AlphaComposite], this method will preserve its blending mode, but
 * slacken its alpha value proportionally to the [AlphaComposite.getAlpha] times [alpha].
 * Otherwise, one is generated with [AlphaComposite.getInstance] using
 * [AlphaComposite.SRC_OVER] as a default.
 *
 * @param alpha is clamped to the range [0..1].
 */
fun Composite.withAlpha(alpha: Float): Composite {
    // Negative values and NaN both fail the comparison and become 0; values above 1 become 1.
    val ratio = if (alpha > 0f) alpha.coerceAtMost(1f) else 0f

    // Full alpha changes nothing, so the receiver is returned as is.
    if (ratio == 1f) return this
    val composite = this as? AlphaComposite
    // For an AlphaComposite at 0.5 with alpha 0.4, the result keeps its rule at 0.2.
    return composite?.derive(composite.alpha * ratio)
        ?: AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ratio)
}

/**
 * Calculates the bounds of [area] as viewed by a [Graphics2D] under this affine
 * transformation.
 */
fun AffineTransform.devicePixels(area: Rectangle): Rectangle {
    return if (area.isEmpty) area else createTransformedShape(area).bounds
}

/**
 * Calls its [block] with this image as Graphics2D context cleared to fully transparent black,
 * `(ARGB: 0x00000000)`.
 */
private inline fun Image.paintOver(width: Int, height: Int, block: (Graphics2D) -> Unit) {
    with(graphics as Graphics2D) {
        try {
            // Resetting the transform makes the clear cover exactly width by height image pixels.
            setTransform(IDENTITY)
            clipRect(0, 0, width, height)

            color = Color.WHITE // doesn't actually matter what color, the Clear composite zeroes it all out.
            background = Color.BLACK

            // Clear zeroes every channel, so the fill leaves fully transparent pixels regardless
            // of color.
            composite = AlphaComposite.Clear

            fillRect(0, 0, width, height)

            // Restored so the block paints with normal blending rather than erasing.
            composite = AlphaComposite.SrcOver

            block(this)
        } finally {
            dispose()
        }
    }
}

/** A shared identity transform. */
val IDENTITY = AffineTransform()

/**
 * Records what a paint draws into an image at device pixels, to draw it again, through a
 * [RenderEffect] when one is given. [release] lets the images go.
 */
class ImageLayer {
    private val spares = Spares()
    private var image: BufferedImage? = null
    private var area = Rectangle()
    private var recordedAt = AffineTransform()

    /** Records what [content] paints into the area [graphics] clips to. */
    fun record(graphics: Graphics2D, content: (Graphics2D) -> Unit) {
        val area = graphics.transform.devicePixels(graphics.clipArea())
        val kept = image?.takeIf { it.width == area.width && it.height == area.height }
        if (kept == null) image?.let(spares::recycle)
        image = null
        if (area.isEmpty) return
        val buffer = kept ?: spares.take(area.width, area.height, BufferedImage.TYPE_INT_ARGB_PRE)
        buffer.paintOver(area.width, area.height) { g ->
            g.setRenderingHints(graphics.renderingHints)
            g.translate(-area.x, -area.y)
            g.transform(graphics.transform)
            g.clip(graphics.clip)
            content(g)
        }
        image = buffer
        this.area = area
        recordedAt = graphics.transform
    }

    /**
     * Draws the recording into [graphics] through [effect]: where it was recorded, moved by how far
     * [graphics] is translated from the graphics it was recorded from.
     */
    fun draw(graphics: Graphics2D, effect: RenderEffect? = null) {
        val recorded = image ?: return
        val transform = graphics.transform
        var shown: BufferedImage = recorded
        var x = area.x + (transform.translateX - recordedAt.translateX).roundToInt()
        var y = area.y + (transform.translateY - recordedAt.translateY).roundToInt()
        if (effect != null) {
            val op = effect.createOp(abs(transform.scaleX).coerceAtLeast(Double.MIN_VALUE))
            val source = spares.premultiplied(recorded)
            shown = op.filter(source, spares.destination(op, source))
            if (source !== recorded) spares.recycle(source)
            // An op that makes its own image may grow it; it stays centered on the recording.
            x -= (shown.width - recorded.width) / 2
            y -= (shown.height - recorded.height) / 2
        }
        val g = graphics.create() as Graphics2D
        try {
            g.transform = IDENTITY
            g.drawImage(shown, x, y, null)
        } finally {
            g.dispose()
        }
        if (shown !== recorded) spares.recycle(shown)
    }

    /** Lets the recording and the kept images go. */
    fun release() {
        image?.let(spares::recycle)
        image = null
        spares.flush()
    }
}
