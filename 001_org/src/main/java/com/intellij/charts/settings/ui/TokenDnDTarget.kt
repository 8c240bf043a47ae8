/*
 * Accepts dropped column tokens into one token field, moving or copying them there.
 */
package com.intellij.charts.settings.ui

import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.dnd.DnDTarget
import javax.swing.JComponent

/**
 * Takes column tokens dropped on a token field (or on one of its tokens): the column is added to
 * the field; a token dragged out of another removable field moves, one from the columns list is
 * copied.
 */
class TokenDnDTarget(private val field: TokenFieldColumn) : DnDTarget {
    /**
     * Refuses a drag that carries anything else, a token without a parent, or a token already in
     * this field, so dropping a token back where it is does nothing.
     */
    override fun update(event: DnDEvent): Boolean = (event.attachedObject as? ColumnDragData)?.token?.parent.let { it != null && it !== field }

    override fun drop(event: DnDEvent) {
        val data = event.attachedObject as? ColumnDragData ?: return
        val source = data.token.parent
        // The column is added before the token leaves its source field.
        field.addColumn(data.settings)
        if (source is TokenFieldColumn && data.token.closeable) source.remove(data.token)
    }

    companion object {
        fun getDnDTarget(component: JComponent): TokenDnDTarget? = DnDManager.getInstance().getTarget(component) as? TokenDnDTarget
    }
}
