/*
 * Holds the single application chart config. It is created eagerly, and its getter is named
 * instance for Java callers, alongside getInstance.
 */
package com.intellij.charts.style

/**
 * Application-wide chart style: [settings] holds the fonts, colours and palettes the charts use.
 */
class ChartsConfig {
  var settings: ChartConfig = ChartConfig()

  data class FontInfo(var size: Float, var color: ChartsJBColor)

  companion object {
    @get:JvmName("instance")
    val instance: ChartsConfig = ChartsConfig()

    @JvmStatic
    fun getInstance(): ChartsConfig = instance
  }
}
