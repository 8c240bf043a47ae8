// Stand-in for the host IDE's EditorColorsManager: the global editor colour scheme (light theme).
package com.intellij.openapi.editor.colors

import java.awt.Color

class EditorColorsManager private constructor() {
    /**
     * A fixed light scheme here; the host IDE returns the user's current scheme.
     */
    val globalScheme = EditorColorsScheme(Color.WHITE, 13)

    companion object {
        private val instance = EditorColorsManager()

        @JvmStatic
        fun getInstance(): EditorColorsManager = instance
    }
}
