/*
 * Holds the visual settings for drawing a chart: fonts, axis, grid, hint and title styling, plus
 * named color palettes, each color given as a ChartsJBColor pair. getPalette picks a palette from
 * colorSchemes, by the given name or else by colorScheme. getPaletteColor reads from that palette
 * by index and grows it when the index is past its end. The companion factory builds a new map of
 * the two built-in palettes on each call, so each ChartConfig built with defaults gets its own
 * mutable lists. Because this is a data class, copy() is shallow, so copies share the same
 * colorSchemes map and lists.
 */
package com.intellij.charts.style

import com.intellij.charts.core.ChartComponent
import com.intellij.ui.Gray
import com.intellij.ui.JBColor
import java.awt.Color
import java.util.Random

/**
 * Holds common chart config for a plugin.
 */
data class ChartConfig(

  /** Opt to use default UI font or specify custom font. */
  var useSystemFont: Boolean = true,

  /** Exact font name. */
  var fontName: String = "",

  /** Chart background color. */
  var backgroundColor: ChartsJBColor = ChartsJBColor(JBColor.WHITE, Color(71, 74, 75)),

  /** Axes color. */
  var axesColor: ChartsJBColor = ChartsJBColor(Gray._217, Gray._89),

  var axesTickLength: Int = 5,

  var axesTextOffset: Int = 10,

  var axesFont: ChartsConfig.FontInfo = ChartsConfig.FontInfo(12f, ChartsJBColor(Gray._120, Gray._140)),

  var axesTextScale: Boolean = true,

  var axesTextMinSize: Float = 6f,

  var gridColor: ChartsJBColor = ChartsJBColor(Gray._230, Gray._120),

  var legendFont: ChartsConfig.FontInfo = ChartsConfig.FontInfo(12f, ChartsJBColor(Gray._128, Gray._187)),

  var hintBackColor: ChartsJBColor = ChartsJBColor(Color(237, 233, 227), Color(106, 96, 85)),

  var hintFont: ChartsConfig.FontInfo = ChartsConfig.FontInfo(12f, ChartsJBColor(Gray._120, Gray._140)),

  var axesTitleFont: ChartsConfig.FontInfo = ChartsConfig.FontInfo(12f, ChartsJBColor(Gray._29, Gray._187)),

  var axesTitlePosition: ChartComponent.Position = ChartComponent.Position.TOP,

  var axesTitleRotation: Float = 0f,

  var chartTitleFont: ChartsConfig.FontInfo = ChartsConfig.FontInfo(17f, ChartsJBColor(Gray._51, Gray._187)),

  var chartTitlePosition: ChartComponent.Position = ChartComponent.Position.TOP,

  var chartTitleRotation: Float = 0f,

  var colorScheme: String = "Default",

  var colorSchemes: LinkedHashMap<String, MutableList<ChartsJBColor>> = getDefaultColorSchemes()
) {

  /**
   * Gets specific palette, or an empty one if no scheme has the given name.
   */
  fun getPalette(name: String? = null) = colorSchemes[name ?: colorScheme] ?: mutableListOf()

  /**
   * Gets palette color at specific index, extending the palette with random colors if needed.
   */
  fun getPaletteColor(index: Int): Color {
    // getPalette returns the list stored in colorSchemes, so colors added below persist for later
    // calls. If no scheme matches colorScheme, a fresh empty list comes back each time, so the
    // random colors are rebuilt and differ on every call.
    val scheme = getPalette()
    // A new unseeded Random is made per call, so the filler colors differ between runs and are not
    // reproducible.
    val random = Random()
    // Grows the palette until index is valid. For example, the "Default" palette has 22 entries,
    // so index 25 adds four colors (indices 22 to 25). A negative index skips the loop, and the
    // lookup below then throws IndexOutOfBoundsException.
    while (index >= scheme.size) {
      // Each added entry gets two independently random RGB colors, each channel from 0 to 255.
      scheme.add(ChartsJBColor(
        Color(random.nextInt(256), random.nextInt(256), random.nextInt(256)),
        Color(random.nextInt(256), random.nextInt(256), random.nextInt(256))
      ))
    }
    // Returns only the color property of the entry; the pair's other color is never read here.
    return scheme[index].color
  }

  /**
   * linkedMapOf keeps insertion order, so "Default" comes before "Contrast" when the map is
   * iterated. "Default" holds 22 color pairs and "Contrast" holds 20.
   */
  companion object {
    /**
     * Factory for default color schemes.
     */
    fun getDefaultColorSchemes() = linkedMapOf(
      "Default" to mutableListOf(
        ChartsJBColor(Color(220, 121, 121), Color(160, 61, 61)), ChartsJBColor(Color(235, 147, 110), Color(175, 88, 50)),
        ChartsJBColor(Color(243, 195, 115), Color(184, 135, 56)), ChartsJBColor(Color(244, 211, 94), Color(185, 152, 34)),
        ChartsJBColor(Color(220, 222, 111), Color(160, 162, 51)), ChartsJBColor(Color(190, 215, 118), Color(130, 156, 59)),
        ChartsJBColor(Color(153, 212, 106), Color(93, 152, 47)), ChartsJBColor(Color(141, 199, 120), Color(81, 140, 60)),
        ChartsJBColor(Color(147, 218, 176), Color(88, 159, 116)), ChartsJBColor(Color(120, 211, 195), Color(59, 139, 150)),
        ChartsJBColor(Color(119, 199, 210), Color(47, 118, 140)), ChartsJBColor(Color(107, 177, 200), Color(47, 95, 140)),
        ChartsJBColor(Color(107, 155, 200), Color(58, 81, 141)), ChartsJBColor(Color(122, 114, 209), Color(59, 68, 150)),
        ChartsJBColor(Color(123, 108, 183), Color(62, 54, 149)), ChartsJBColor(Color(155, 115, 207), Color(63, 48, 123)),
        ChartsJBColor(Color(178, 114, 209), Color(96, 55, 148)), ChartsJBColor(Color(195, 114, 209), Color(119, 54, 149)),
        ChartsJBColor(Color(205, 111, 184), Color(136, 54, 149)), ChartsJBColor(Color(203, 102, 151), Color(143, 43, 91)),
        ChartsJBColor(Color(198, 96, 108), Color(139, 36, 48)), ChartsJBColor(Color(186, 88, 88), Color(127, 29, 29))
      ),
      "Contrast" to mutableListOf(
        ChartsJBColor(Color(255, 0, 0), Color(233, 2, 2)), ChartsJBColor(Color(255, 94, 5), Color(215, 68, 3)),
        ChartsJBColor(Color(255, 160, 0), Color(221, 139, 0)), ChartsJBColor(Color(255, 213, 0), Color(231, 179, 1)),
        ChartsJBColor(Color(237, 241, 21), Color(212, 217, 0)), ChartsJBColor(Color(199, 243, 36), Color(146, 190, 26)),
        ChartsJBColor(Color(155, 250, 22), Color(88, 178, 20)), ChartsJBColor(Color(9, 253, 42), Color(47, 165, 20)),
        ChartsJBColor(Color(0, 255, 136), Color(18, 197, 91)), ChartsJBColor(Color(26, 236, 199), Color(18, 188, 158)),
        ChartsJBColor(Color(24, 198, 222), Color(18, 154, 173)), ChartsJBColor(Color(23, 119, 207), Color(18, 132, 168)),
        ChartsJBColor(Color(23, 119, 207), Color(18, 98, 171)), ChartsJBColor(Color(152, 26, 215), Color(126, 19, 179)),
        ChartsJBColor(Color(201, 26, 207), Color(163, 19, 167)), ChartsJBColor(Color(207, 23, 103), Color(174, 19, 85)),
        ChartsJBColor(Color(193, 28, 67), Color(147, 19, 50)), ChartsJBColor(Color(68, 72, 72), Color(35, 36, 37)),
        ChartsJBColor(Color(118, 122, 128), Color(76, 77, 78)), ChartsJBColor(Color(169, 176, 183), Gray._114)
      )
    )
  }
}
