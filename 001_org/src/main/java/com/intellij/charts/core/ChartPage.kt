package com.intellij.charts.core

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.util.Key

/**
 * Data key to retrieve the [ChartPage] instance from a data context.
 */
val CHART_PAGE_DATA_KEY: DataKey<ChartPage> = DataKey.create("CHART_PAGE_DATA_KEY")

/**
 * User data key to associate a [ChartPage] instance with a user data holder.
 */
val CHART_PAGE_KEY: Key<ChartPage> = Key("CHART_PAGE_KEY")
