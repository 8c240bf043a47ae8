// Stand-in for the host IDE's grey shades Gray._N (N = 0..255), the ones the code reads.
package com.intellij.ui

import java.awt.Color

class Gray private constructor(level: Int) : Color(level, level, level) {
    @Suppress("ObjectPropertyName")
    companion object {
        @JvmField val _29 = Gray(29)
        @JvmField val _51 = Gray(51)
        @JvmField val _89 = Gray(89)
        @JvmField val _114 = Gray(114)
        @JvmField val _120 = Gray(120)
        @JvmField val _128 = Gray(128)
        @JvmField val _140 = Gray(140)
        @JvmField val _187 = Gray(187)
        @JvmField val _217 = Gray(217)
        @JvmField val _230 = Gray(230)
    }
}
