/*
 * Starts column token drags. The supplier runs at each drag start, so the payload reflects the
 * token's settings at that moment.
 */
package com.intellij.charts.settings.ui

import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDSource
import java.awt.Point

/**
 * Makes a column token draggable: a drag carries the data the supplier gives when it starts.
 */
class TokenDnDSource(private val data: () -> ColumnDragData) : DnDSource {
    override fun startDragging(dragOrigin: Point) = DnDDragStartBean(data())
}
