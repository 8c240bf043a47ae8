// Stand-in for the host IDE's editor colour scheme: its background and font size.
package com.intellij.openapi.editor.colors

import java.awt.Color

class EditorColorsScheme(val defaultBackground: Color, val editorFontSize: Int)
