package org.jetbrains.compose.swing.foundation.graphics

import java.awt.image.BufferedImage
import java.awt.image.BufferedImageOp
import java.awt.image.ConvolveOp
import java.util.Collections
import java.util.IdentityHashMap

internal class Spares {
    /**
     * Identity membership marks only buffers this pool created, so recycle rejects foreign images
     * even when they compare equal.
     */
    private val allocated = Collections.newSetFromMap(IdentityHashMap<BufferedImage, Boolean>())
    private val buffers = ArrayList<BufferedImage>(2)

    fun take(width: Int, height: Int, type: Int): BufferedImage {
        for (i in buffers.indices) {
            val kept = buffers[i]
            if (kept.width == width && kept.height == height && kept.type == type) {
                // Removing the buffer hands it to the caller exclusively until it is recycled
                // again.
                return buffers.removeAt(i)
            }
        }
        val created = BufferedImage(width, height, type)
        allocated.add(created)
        return created
    }

    /**
     * Keeps a buffer allocated by [take] for reuse by a later [take].
     * At most two buffers are kept; the oldest one is discarded first.
     */
    fun recycle(buffer: BufferedImage) {
        if (buffer !in allocated) return
        // Keeps the pool at two buffers by dropping the oldest before adding.
        if (buffers.size == 2) discard(buffers.removeAt(0))
        buffers.add(buffer)
    }

    /**
     * Returns [source] with premultiplied alpha: an ARGB source is copied
     * into a pooled premultiplied buffer, any other one is converted in place.
     */
    fun premultiplied(source: BufferedImage): BufferedImage =
        when {
            source.isAlphaPremultiplied -> source
            source.type == BufferedImage.TYPE_INT_ARGB -> {
                // The source keeps its straight alpha; the copy is premultiplied, so the caller
                // should recycle it when done.
                val copy = take(source.width, source.height, BufferedImage.TYPE_INT_ARGB_PRE)
                copy.raster.setRect(source.raster)
                // Copying the raster moves the straight-alpha samples unchanged, so the copy's
                // samples are multiplied by alpha here.
                source.colorModel.coerceData(copy.raster, true)
                copy
            }
            else -> {
                // Other types are premultiplied in place, which changes the caller's image.
                source.coerceData(true)
                source
            }
        }

    /**
     * Supplies a pooled destination for a convolution of a premultiplied
     * [source]; `null` lets the operation create its own destination.
     */
    fun destination(operation: BufferedImageOp, source: BufferedImage): BufferedImage? =
        if (operation is ConvolveOp && source.type == BufferedImage.TYPE_INT_ARGB_PRE)
            /**
             * Same size and type as the source, so a kept buffer from an earlier pass can be
             * reused.
             */
            take(source.width, source.height, source.type)
        else null

    /**
     * After this, recycle ignores the buffer, so it will not be pooled again.
     */
    fun forget(buffer: BufferedImage) {
        allocated.remove(buffer)
    }

    fun flush() {
        // Kept buffers are released; buffers still held by callers are unaffected.
        buffers.forEach(::discard)
        buffers.clear()
    }

    private fun discard(buffer: BufferedImage) {
        forget(buffer)
        buffer.flush()
    }
}
