/*
 * Lists the frame's columns as draggable tokens. Each token is registered as a drag source that
 * hands out its own current settings.
 */
package com.intellij.charts.settings.ui

import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.ide.dnd.DnDManager
import javax.swing.Icon

/**
 * The data frame's columns as tokens to drag into the series fields; holds at most the tokens
 * limit.
 */
class TokenFieldColumnList(@Suppress("UNUSED_PARAMETER") columns: List<Column<*>>) : TokenField() {
    /**
     * Int.MAX_VALUE means no limit until setTokensLimit is called. Lowering the limit keeps tokens
     * already added.
     */
    private var tokensLimit = Int.MAX_VALUE

    fun setTokensLimit(limit: Int) {
        tokensLimit = limit
    }

    fun addColumn(settings: ColumnSettings, icon: Icon) {
        // Every child component counts toward the limit, and a column over it is dropped silently.
        if (componentCount >= tokensLimit) return
        val token = TokenFieldElementColumn(ColumnModifierType.None, settings, icon)
        DnDManager.getInstance().registerSource(TokenDnDSource { ColumnDragData(token, token.columnSettings) }, token)
        add(token)
    }
}
