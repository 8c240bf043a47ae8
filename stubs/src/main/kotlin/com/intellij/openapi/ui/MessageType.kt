// Stand-in for the host IDE's message kinds, each with its background.
package com.intellij.openapi.ui

import java.awt.Color

class MessageType private constructor(val popupBackground: Color) {
    companion object {
        @JvmField
        val INFO = MessageType(Color(0xE6EEF7))
    }
}
