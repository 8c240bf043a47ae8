package com.intellij.charts.settings.ui

import com.intellij.charts.settings.data.ColumnSettings

/**
 * What a dragged column token carries: the token and its column settings.
 */
data class ColumnDragData(val token: TokenFieldElementColumn, val settings: ColumnSettings)
