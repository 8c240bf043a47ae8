package org.jetbrains.compose.swing.foundation.graphics

import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Transparency
import java.awt.image.VolatileImage
import kotlin.math.ceil

/**
 * Hands out [VolatileImage]s compatible with the display the most recent destination is on, keeping at most one
 * returned surface as a spare for reuse.
 */
internal class Surfaces {
    /** The destination's device configuration last seen, or null before the first use. */
    private var seen: GraphicsConfiguration? = null

    /** Points the stock at the display [destination] draws on: its configuration when it is accelerated, otherwise
     * [SystemMemory]. Flushes the spare whenever the destination's configuration changes. */
    fun recordFor(destination: Graphics2D) {
        val next = destination.deviceConfiguration
        // Identity, not equality: the same configuration object means the same display, so the
        // spare stays and nothing is recreated.
        if (next === seen) return
        seen = next
        // A spare made for the old configuration may not be compatible with the new one, so it is
        // dropped before the switch.
        flush()
        configuration =
            when {
                // Unaccelerated displays get surfaces from system memory instead of from their own
                // configuration.
                next.imageCapabilities.isAccelerated -> next
                else -> SystemMemory
            }
    }

    /** The configuration surfaces are created for. */
    private var configuration: GraphicsConfiguration = SystemMemory

    /** The newest surface returned and not handed out again yet. Only ever one. */
    private var spare: VolatileImage? = null

    /**
     * A translucent surface of `ceil(deviceWidth / scaleX)` by `ceil(deviceHeight / scaleY)` logical pixels, so that at
     * the configuration's scale it covers [deviceWidth] by [deviceHeight] device pixels. The spare is handed out again
     * when its size matches and it is still compatible; otherwise it is flushed and a new surface is created.
     */
    fun take(
        deviceWidth: Int,
        deviceHeight: Int,
    ): VolatileImage {
        // Read once so the scale and the created surface both come from one configuration, even if
        // recordFor runs meanwhile.
        val configuration = configuration
        val scale = configuration.defaultTransform
        // At scale 1.5, 101 device pixels need ceil(67.33) = 68 logical pixels; rounding down
        // would leave the last device column uncovered.
        val width = ceil(deviceWidth / scale.scaleX).toInt()
        val height = ceil(deviceHeight / scale.scaleY).toInt()
        val kept = spare
        // Cleared before the check so a surface is never both handed out and kept as spare.
        spare = null
        return when {
            // Same size and not incompatible: reused as it is.
            kept != null && kept.width == width && kept.height == height && kept.validate(configuration) != VolatileImage.IMAGE_INCOMPATIBLE -> kept
            else -> {
                // The unsuitable spare is released here because nothing else refers to it any
                // more.
                kept?.flush()
                configuration.createCompatibleVolatileImage(width, height, Transparency.TRANSLUCENT)
            }
        }
    }

    /** The device-pixel size [surface] covers at the configuration's scale, rounded to whole pixels, or null when that
     * is exactly [deviceWidth] by [deviceHeight]. */
    fun pixels(
        surface: VolatileImage,
        deviceWidth: Int,
        deviceHeight: Int,
    ): Dimension? {
        val scale = configuration.defaultTransform
        // Subtracting 0.5 before ceil rounds to nearest: 68 logical pixels at scale 1.5 give
        // ceil(101.5) = 102, not 103.
        val width = ceil(surface.width * scale.scaleX - 0.5).toInt()
        val height = ceil(surface.height * scale.scaleY - 0.5).toInt()
        return when {
            width == deviceWidth && height == deviceHeight -> null
            else -> Dimension(width, height)
        }
    }

    /**
     * Takes [surface] back as the spare, flushing the previous spare. If what [pixels] reports for it at [deviceWidth]
     * by [deviceHeight] no longer equals [pixels], it is flushed instead.
     */
    fun recycle(
        surface: VolatileImage,
        deviceWidth: Int,
        deviceHeight: Int,
        pixels: Dimension?,
    ) {
        when {
            // The configuration's scale may have changed while the surface was out; a surface
            // sized for the old scale is not kept.
            pixels(surface, deviceWidth, deviceHeight) != pixels -> surface.flush()

            else -> {
                // Only one spare is held, so the older one is released before it is replaced.
                spare?.flush()
                spare = surface
            }
        }
    }

    /** Flushes and drops the spare. */
    fun flush() {
        spare?.flush()
        spare = null
    }
}
