// Stand-in for the host IDE's UI constants: theme colours the code reads (light theme).
package com.intellij.util.ui

import java.awt.Color

object JBUI {
    object CurrentTheme {
        object CustomFrameDecorations {
            @JvmStatic
            fun separatorForeground(): Color = Color(0xEBECF0)
        }
    }
}
