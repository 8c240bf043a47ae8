@file:JvmMultifileClass
@file:JvmName("GraphicsDrawScopeKt")

package org.jetbrains.compose.swing.foundation.graphics.drawscope

import java.awt.Graphics2D
import java.awt.Shape
import java.awt.geom.AffineTransform
import kotlin.PublishedApi
import org.jetbrains.compose.swing.foundation.graphics.IDENTITY

// Reads the clip in device space, then restores the given transform
@PublishedApi
internal fun Graphics2D.deviceClip(transform: AffineTransform): Shape? {
    // Getting the clip under the identity transform yields device coordinates that later transform
    // changes cannot alter.
    setTransform(IDENTITY)
    val deviceClip = clip
    setTransform(transform)
    return deviceClip
}

// Sets the clip in device space, then restores the given transform
@PublishedApi
internal fun Graphics2D.restoreTransformAndClip(transform: AffineTransform, deviceClip: Shape?) {
    // The clip is assigned under identity so the device-space shape is not reinterpreted through
    // the current transform; a null clip removes clipping.
    setTransform(IDENTITY)
    clip = deviceClip
    setTransform(transform)
}
