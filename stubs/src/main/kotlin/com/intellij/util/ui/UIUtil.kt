// Stand-in for the host IDE's UIUtil: label font and colours (light theme).
package com.intellij.util.ui

import java.awt.Color
import java.awt.Font
import javax.swing.UIManager

object UIUtil {
    @JvmStatic
    fun getLabelFont(): Font = UIManager.getFont("Label.font")

    @JvmStatic
    fun getLabelDisabledForeground(): Color = Color(0x8C8C8C)

    @JvmStatic
    fun getLabelInfoForeground(): Color = Color(0x6C707E)
}
