/*
 * Builds a token that shows a column's name and icon, an optional modifier suffix, and up to two
 * action buttons: a modifier drop-down and a close button. The modifier type decides which list
 * the drop-down offers. Changing the type rebuilds the drop-down and may reset the modifier, and
 * any modifier change refreshes the suffix label and the tooltip. Both buttons live in
 * actionsPanel, which updateActions rebuilds from the two button fields, also narrowing the right
 * padding while any button is shown.
 */
package com.intellij.charts.settings.ui

import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnModifierType
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.statistics.ChartsUsagesCollector
import com.intellij.charts.style.fromColorToHexString
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.IdeBorderFactory
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import icons.ChartsIcons
import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

class TokenFieldElementColumn(
    type: ColumnModifierType,
    private val value: ColumnSettings,
    icon: Icon? = null,
) : TokenFieldElement() {
    /**
     * Called only when the user picks a modifier from the drop-down; setting modifier from code
     * does not invoke it.
     */
    var onChange: ((TokenFieldElementColumn) -> Unit)? = null
    var modifier: ColumnModifier = value.modifier
        set(value) {
            if (field == value) return
            field = value
            // The leading space separates the suffix from the column name; None shows no suffix.
            modifierLabel.text = if (field == ColumnModifier.None) "" else " ${field.title}"
            updateTooltipText()
        }

    private val modifierLabel = JLabel()

    var type: ColumnModifierType = type
        set(value) {
            if (field == value) return
            field = value
            updateModifier()
        }

    var closeable: Boolean = false
        set(value) {
            if (field == value) return
            // A new close button is built on every enable; disabling just drops the reference
            // before updateActions rebuilds the panel.
            closeActionButton = if (value) createCloseButton() else null
            updateActions()
            field = value
        }

    /**
     * Builds a new ColumnSettings on each read from the original column id and the current
     * modifier, so the constructor value is never changed.
     */
    val columnSettings: ColumnSettings
        get() = ColumnSettings(value.columnId, modifier)

    private val panel = JPanel()
    private val actionsPanel: JPanel = JPanel(FlowLayout(FlowLayout.LEADING, 0, 0)).apply { isOpaque = false }

    private var modifierActionButton: ActionButton? = null
    private var closeActionButton: ActionButton? = null

    init {
        modifierLabel.foreground = UIUtil.getLabelInfoForeground()

        // Right padding starts at 10 and drops to 5 in updateActions once a button is shown.
        border = IdeBorderFactory.createEmptyBorder(JBInsets(2, 10, 2, 10))
        panel.apply {
            layout = BoxLayout(panel, BoxLayout.X_AXIS)
            border = BorderFactory.createEmptyBorder()
            isOpaque = false
            add(JLabel(value.columnId.name, icon, SwingConstants.LEADING))
            add(modifierLabel)
        }

        add(panel, BorderLayout.CENTER)
        add(actionsPanel, BorderLayout.AFTER_LINE_ENDS)

        // Runs once at construction so the starting type's button, label and tooltip are in place;
        // with type None it forces modifier to None.
        updateModifier()
    }

    private fun createCloseButton(): ActionButton {
        val action = DumbAwareAction.create(
            ChartMessagesBundle.message("token.action.remove"),
            AllIcons.Actions.CloseDarkGrey
        ) {
            // If the token is not attached to a parent, clicking does nothing and no removal is
            // logged.
            val parent = this@TokenFieldElementColumn.parent
            if (parent != null) {
                parent.remove(this@TokenFieldElementColumn)
                parent.revalidate()
                parent.repaint()

                ChartsUsagesCollector.columnRemoved.log()
            }
        }.apply {
            templatePresentation.hoveredIcon = AllIcons.Actions.CloseHovered
        }

        return ActionButton(action, null, "TokenField", ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE)
    }

    private fun updateTooltipText() {
        val disabledColor = JBUI.CurrentTheme.Label.disabledForeground().rgb.fromColorToHexString()

        // Tooltip is a small HTML table, with captions in the theme's disabled colour and values
        // in the default colour.
        toolTipText = "<html><table><tr><td><font color=\"${disabledColor}\">${ChartMessagesBundle.message("column.token.tooltip.column")}</font></td><td>${value.columnId.name}</td></tr>"

        if (modifier != ColumnModifier.None) {
            toolTipText += "<tr><td><font color=\"${disabledColor}\">${ChartMessagesBundle.message("column.token.tooltip.modifier")}</font></td><td>${modifier.title}</td></tr>"
        }

        toolTipText += "</table></html>"
    }

    private fun updateActions() {
        actionsPanel.removeAll()

        if (modifierActionButton != null) {
            actionsPanel.add(modifierActionButton)
        }
        if (closeActionButton != null) {
            actionsPanel.add(closeActionButton)
        }

        // Example: with only the modifier button shown, the count is 1 and the insets are 2, 10,
        // 2, 5.
        border = if (actionsPanel.componentCount > 0)
            IdeBorderFactory.createEmptyBorder(JBInsets(2, 10, 2, 5))
        else
            IdeBorderFactory.createEmptyBorder(JBInsets(2, 10, 2, 10))
    }

    private fun updateModifier() {
        // With no modifier type there is no drop-down, and any chosen modifier is cleared.
        if (type == ColumnModifierType.None) {
            modifierActionButton?.let { actionsPanel.remove(it) }
            modifierActionButton = null
            modifier = ColumnModifier.None
            modifierLabel.text = ""
            updateTooltipText()
            return
        }

        // A fresh button is built on each type change so its actions match the new modifier list.
        modifierActionButton = createModifierButton()
        updateActions()
        modifierLabel.text = if (modifier == ColumnModifier.None) "" else " ${modifier.title}"
        updateTooltipText()
    }

    private fun createModifierButton(): ActionButton {
        // Any type other than Aggregation, None being handled above, gets the grouping list.
        val modifiers = if (type == ColumnModifierType.Aggregation) aggregation else grouping

        // Both lists start with None, so a modifier outside the new list falls back to None; for
        // example, Mean becomes None after switching to grouping. This assignment runs the setter,
        // which updates the label and tooltip.
        if (modifier != ColumnModifier.None && modifier !in modifiers) {
            modifier = modifiers.firstOrNull() ?: ColumnModifier.None
        }

        val modifierGroup = DefaultActionGroup(ChartMessagesBundle.message("token.action.modifier"),
                                               null,
                                               AllIcons.Ide.Notification.Expand).apply {
            isPopup = true
            // The group shows its own expand icon, so the standard drop-down arrow is hidden.
            templatePresentation.putClientProperty(ActionUtil.HIDE_DROPDOWN_ICON, true)
            templatePresentation.hoveredIcon = ChartsIcons.ExpandHover
        }

        // One action per list entry, in list order; None gets a localized caption instead of its
        // title.
        modifiers.forEach { modifier ->
            val modifierAction = DumbAwareAction.create(
                if (modifier == ColumnModifier.None) ChartMessagesBundle.message("columnModifier.none")
                else modifier.title
            ) {
                // The modifier is set before onChange runs, so listeners and the log see the new
                // value.
                this@TokenFieldElementColumn.modifier = modifier
                onChange?.invoke(this@TokenFieldElementColumn)

                ChartsUsagesCollector.columnModifierChanged.log(this@TokenFieldElementColumn.modifier)
            }

            modifierGroup.add(modifierAction)
        }

        return ActionButton(modifierGroup, null, "CHART_SERIES_PANEL", ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE)
    }

    companion object {
        /**
         * The first entry of each list is None, which createModifierButton relies on for its
         * fallback.
         */
        val grouping = arrayOf(
            ColumnModifier.None,
            ColumnModifier.Group,
            ColumnModifier.GroupAndSort
        )

        val aggregation = arrayOf(
            ColumnModifier.None,
            ColumnModifier.Min,
            ColumnModifier.Max,
            ColumnModifier.Mean,
            ColumnModifier.Median,
            ColumnModifier.Std,
            ColumnModifier.Var,
            ColumnModifier.Mad,
            ColumnModifier.First,
            ColumnModifier.Last,
            ColumnModifier.Sum,
            ColumnModifier.Prod,
            ColumnModifier.Count
        )

        /**
         * Picks the numeric icon for numerical columns and the text icon for every other column.
         */
        fun getColumnTypeIcon(column: Column<*>): Icon {
            return if (column.isNumerical) ChartsIcons.Columns.Numeric else AllIcons.FileTypes.Text
        }
    }
}
