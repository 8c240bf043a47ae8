/*
 * Manages a Swing token field of column tokens, optionally followed by an add or plus action
 * element when a column list is supplied. addColumn builds each token, wires its change callback,
 * drag source and optional drop target, then tells listeners; remove tells listeners and puts back
 * the add action once the last column token is gone. Two private flags, stopEventPropagation and
 * stopRemoveProcessing, silence listener calls and that restore step while the class removes its
 * own tokens, so they must be set before and cleared after such internal removals. With no
 * children at all, it paints a centred hint text.
 */
package com.intellij.charts.settings.ui

import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.ide.dnd.DnDManager
import com.intellij.openapi.editor.impl.FontInfo
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.util.ui.UIUtil

import java.awt.Component
import java.awt.Dimension
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints

import javax.swing.Icon

/**
 * When columns is null, no add or plus action element is ever created, so tokens only arrive
 * through addColumn.
 */
class TokenFieldColumn(private val columns: List<Column<*>>? = null) : TokenField() {
    private val listeners = mutableListOf<TokenFieldColumnListener>()

    var acceptsRemove = true
    var acceptDrops = false
        set(value) {
            // Only tokens already present are re-registered here; addColumn reads the flag for
            // later tokens. The early return keeps a repeated true from registering a second drop
            // target per token.
            if (field == value) return
            field = value

            components.filterIsInstance<TokenFieldElementColumn>().forEach { tokenField ->
                if (field) DnDManager.getInstance().registerTarget(TokenDnDTarget(this), tokenField)
                else TokenDnDTarget.getDnDTarget(tokenField)?.let { dndTarget -> DnDManager.getInstance().unregisterTarget(dndTarget, tokenField) }
            }
        }
    var type = ColumnModifierType.None
        set(value) {
            if (field == value) return
            field = value

            // Existing tokens are updated here, while new tokens receive the current type through
            // their constructor in addColumn.
            components.filterIsInstance<TokenFieldElementColumn>().forEach {
                it.type = value
            }
        }

    /**
     * When true, addColumn replaces the current token instead of appending, keeps its modifier and
     * adds no plus action.
     */
    var singleToken = false

    init {
        border.getBorderInsets(this).let {
            // Width is left unchanged; the height becomes DEFAULT_HEIGHT plus the border's top and
            // bottom insets.
            minimumSize = Dimension(minimumSize.width, DEFAULT_HEIGHT + it.bottom + it.top)
        }

        DnDManager.getInstance().registerTarget(TokenDnDTarget(this), this)

        columns?.let {
            add(TokenFieldElementActionAdd(this, it))
        }
    }

    fun addListener(listener: TokenFieldColumnListener) = listeners.add(listener)
    fun removeListener(listener: TokenFieldColumnListener) = listeners.remove(listener)

    override fun paintComponent(g: Graphics) {
        super.paintComponent(g)

        // The hint is drawn only when there are no child components, action elements included.
        if (componentCount == 0) {
            val g2d = g.create() as Graphics2D

            try {
                val aaHint = getClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING)
                if (aaHint != null) g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, aaHint)

                g2d.color = UIUtil.getLabelDisabledForeground()
                g2d.font = UIUtil.getLabelFont()

                val text = ChartMessagesBundle.message("tokenField.empty")
                val fontMetrics: FontMetrics = FontInfo.getFontMetrics(g.font, g2d.fontRenderContext)
                val bounds = g2d.font.createGlyphVector(g2d.fontRenderContext, text).visualBounds

                // x centres the glyphs' visual width. The baseline (height + ascent - descent) / 2
                // centres the text vertically, e.g. height 30, ascent 12 and descent 4 give y =
                // 19.
                g2d.drawString(text, ((width - bounds.width) / 2).toInt(), (height + fontMetrics.ascent - fontMetrics.descent) / 2)
            }
            finally {
                g2d.dispose()
            }
        }
    }

    fun firstColumnSetting(): ColumnSettings? = components.filterIsInstance<TokenFieldElementColumn>().firstOrNull()?.columnSettings
    val columnSettings: List<ColumnSettings> get() = components.filterIsInstance<TokenFieldElementColumn>().map { it.columnSettings }

    private var stopEventPropagation = false
    private var stopRemoveProcessing = false

    fun tokenChanged(token: TokenFieldElementColumn) {
        // This is set while addColumn clears the old token in single-token mode, so listeners see
        // only the later onAdd.
        if (stopEventPropagation) return

        listeners.forEach {
            it.onChange(this, token)
        }

        revalidate()
    }

    override fun remove(comp: Component?) {
        super.remove(comp)

        // Internal removals skip listener notification and the add-action restore, and only
        // relayout.
        if (stopRemoveProcessing) {
            revalidate()
            return
        }

        if (comp is TokenFieldElementColumn) {
            listeners.forEach {
                it.onRemove(this, comp)
            }

            columns?.let {
                if (components.filterIsInstance<TokenFieldElementColumn>().isEmpty()) {
                    // The nested remove calls below re-enter this method, and the flag turns them
                    // into plain revalidation.
                    stopRemoveProcessing = true
                    components.filterIsInstance<TokenFieldElementAction>().forEach(::remove)
                    add(TokenFieldElementActionAdd(this, columns))
                    stopRemoveProcessing = false
                }
            }
        }

        revalidate()
    }

    fun revalidateComponent() {
        ComponentValidator.getInstance(this).ifPresent { it.revalidate() }
    }

    fun setAllTokensModifierForced(modifier: ColumnModifier) = components.filterIsInstance<TokenFieldElementColumn>().forEach { it.modifier = modifier }

    fun setAllTokensModifier(modifier: ColumnModifier) {
        components.filterIsInstance<TokenFieldElementColumn>().forEach {
            // A non-None modifier fills only tokens that are still None, leaving existing choices
            // alone; passing None clears every token.
            if (modifier != ColumnModifier.None && it.modifier != ColumnModifier.None) return@forEach

            it.modifier = modifier
        }
    }

    fun addColumn(columnSettings: ColumnSettings, saveSettingsModifier: Boolean = true, icon: Icon? = null) {
        // Action elements are taken off first so the new token lands before them, and they are
        // re-added after it.
        components.filterIsInstance<TokenFieldElementAction>().forEach(::remove)

        var preservedModifier: ColumnModifier? = null

        if (singleToken) {
            stopEventPropagation = true
            stopRemoveProcessing = true
            // In single-token mode, the replaced token's modifier is kept and wins over the one
            // stored in the settings.
            val column = components.filterIsInstance<TokenFieldElementColumn>().firstOrNull()
            preservedModifier = column?.modifier
            components.filterIsInstance<TokenFieldElementColumn>().forEach(::remove)
            stopEventPropagation = false
            stopRemoveProcessing = false

            repaint()
        }

        // restore non default modifier
        if (
            columnSettings.modifier != ColumnModifier.None &&
            saveSettingsModifier &&
            preservedModifier == null &&
            (columnSettings.modifier.isAggregating && type == ColumnModifierType.Aggregation ||
                    columnSettings.modifier.isGrouping && type == ColumnModifierType.Grouping)
        ) preservedModifier = columnSettings.modifier

        val columnToken = TokenFieldElementColumn(type, columnSettings, icon)
        // A settings modifier is reused only if it matches this field's type, e.g. an aggregating
        // modifier in an Aggregation field.
        preservedModifier?.let { modifier -> columnToken.modifier = modifier }

        // Edits made on the token reach this field's listeners through tokenChanged.
        columnToken.onChange = ::tokenChanged

        DnDManager.getInstance().registerSource(TokenDnDSource { ColumnDragData(columnToken, columnToken.columnSettings) }, columnToken)

        columnToken.closeable = acceptsRemove

        if (acceptDrops) DnDManager.getInstance().registerTarget(TokenDnDTarget(this), columnToken)

        add(columnToken)

        columns?.let {
            if (components.isEmpty()) add(TokenFieldElementActionAdd(this, columns))
            else if (!singleToken) add(TokenFieldElementActionPlus(this, columns))
        }

        listeners.forEach {
            it.onAdd(this, columnToken)
        }

        // The validator is re-run before relayout so any validation message reflects the new token
        // set.
        ComponentValidator.getInstance(this).ifPresent { it.revalidate() }
        revalidate()
        repaint()
    }

}
