// Stand-in for the host IDE's ImageUtil: a buffered image of the given size.
package com.intellij.util.ui

import java.awt.image.BufferedImage

object ImageUtil {
    /**
     * The image is always unscaled here; the IDE's version makes a scaled image on HiDPI screens.
     */
    @JvmStatic
    fun createImage(width: Int, height: Int, type: Int): BufferedImage = BufferedImage(width, height, type)
}
