// Stand-in for the host IDE's FontInfo: the metrics of a font.
package com.intellij.openapi.editor.impl

import java.awt.Font
import java.awt.FontMetrics
import java.awt.font.FontRenderContext
import java.awt.image.BufferedImage

class FontInfo private constructor() {
    companion object {
        @JvmStatic
        fun getFontMetrics(font: Font, context: FontRenderContext): FontMetrics =
            BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().let { g ->
                g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, context.antiAliasingHint)
                // Only the context's anti-aliasing is applied here, unlike the host IDE, which
                // measures with the whole render context.
                g.getFontMetrics(font).also { g.dispose() }
            }
    }
}
