/*
 * Loads the chart icons from icons/charts/<name>.svg through this object's class loader.
 */
package icons

import com.intellij.ui.IconManager
import javax.swing.Icon

/**
 * Icons of the chart component: series types, column kinds and token actions.
 */
object ChartsIcons {
  /**
   * Each nested object loads its icons when first accessed, so using Columns does not load the
   * chart type icons.
   */
  object Chart {
    @JvmField val ChartArea: Icon = load("chartArea")
    @JvmField val ChartAreaRange: Icon = load("chartAreaRange")
    @JvmField val ChartBar: Icon = load("chartBar")
    @JvmField val ChartBubble: Icon = load("chartBubble")
    @JvmField val ChartLine: Icon = load("chartLine")
    @JvmField val ChartPie: Icon = load("chartPie")
    @JvmField val ChartScatter: Icon = load("chartScatter")
    @JvmField val ChartStock: Icon = load("chartStock")
  }

  object Columns {
    @JvmField val Numeric: Icon = load("numeric")
  }

  @JvmField val ExpandHover: Icon = load("expandHover")

  private fun load(name: String): Icon =
    IconManager.getInstance().loadRasterizedIcon("icons/charts/$name.svg", ChartsIcons::class.java.classLoader, name.hashCode(), 0)
}
