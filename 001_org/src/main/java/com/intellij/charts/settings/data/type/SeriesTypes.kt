/*
 * Gathers the ten series-kind singletons into one list in a fixed order.
 */
package com.intellij.charts.settings.data.type

internal object SeriesTypes {
    /**
     * The declared type is read-only List, so users of it see no add or remove, and the order is
     * exactly as listed.
     */
    val types: List<SeriesType> = mutableListOf(
        AreaRangeSeriesType.instance,
        AreaSeriesType.instance,
        BarSeriesType.instance,
        BubbleSeriesType.instance,
        HeatmapSeriesType.instance,
        LineSeriesType.instance,
        PieSeriesType.instance,
        ScatterSeriesType.instance,
        StockSeriesType.instance,
        HistogramSeriesType.instance
    )
}
