@file:JvmName("GraphicsKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.foundation.graphics

import java.awt.image.BufferedImageOp

/**
 * A convenience for converting a Java2D [BufferedImageOp] into a [RenderEffect] that returns
 * this op for any scale.
 */
fun BufferedImageOp.asRenderEffect(): RenderEffect = OpEffect(this)
