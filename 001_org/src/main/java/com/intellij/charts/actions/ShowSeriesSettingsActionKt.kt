/*
 * Data key through which a component supplies its SeriesSettingsPositionProvider.
 */
package com.intellij.charts.actions

import com.intellij.openapi.actionSystem.DataKey

internal val SERIES_SETTINGS_POSITION_PROVIDER = DataKey.create<SeriesSettingsPositionProvider>("")
