/*
 * Stores a theme-aware colour pair as ints for editing and builds a new JBColor from them on each
 * read.
 */
package com.intellij.charts.style

import com.intellij.ui.JBColor
import java.awt.Color

/**
 * A palette colour with a light-theme and a dark-theme variant, kept as RGB ints so that the palette
 * table can edit them; [color] is the variant of the current theme.
 */
data class ChartsJBColor(var light: Int, var dark: Int) {
  constructor(light: Color, dark: Color) : this(light.rgb, dark.rgb)

  val color: Color get() = JBColor(Color(light), Color(dark))
}
