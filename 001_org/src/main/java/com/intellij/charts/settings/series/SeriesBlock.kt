package com.intellij.charts.settings.series

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.ui.TokenFieldColumn
import com.intellij.charts.settings.ui.TokenFieldElement
import com.intellij.charts.settings.ui.TokenFieldElementColumn
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.charts.settings.ui.TokenFieldColumnListener
import java.util.function.Supplier
import javax.swing.JCheckBox
import javax.swing.JComponent

abstract class SeriesBlock : Disposable, TokenFieldColumnListener {

    protected val showLegendCheckBox = JCheckBox()

    abstract val type: SeriesType

    protected abstract val groupingField: TokenFieldColumn

    /**
     * @return a list of fields managed by the current series.
     * When at least one of these fields has a non-[ColumnModifier.None] modifier, the grouping one
     * will be modified to the [ColumnModifier.GroupAndSort] for coherence.
     * Fields' modifiers may also be modified to the [ColumnModifier.Mean] when the grouping one is.
     */
    protected abstract val aggregationFields: List<TokenFieldColumn>

    abstract val component: JComponent

    abstract val seriesSettings: SeriesSettings

    var onChange: (() -> Unit)? = null

    protected fun settingsChanged() {
        onChange?.invoke()
    }

    /**
     * The grouping field is revalidated together with the aggregation fields, because a change in
     * either can alter the other's modifiers.
     */
    fun revalidateFields() = (aggregationFields + groupingField).forEach(TokenFieldColumn::revalidateComponent)

    override fun onAdd(field: TokenFieldColumn, token: TokenFieldElementColumn) {
        when (field) {
            groupingField -> {
                // If any of the aggregation is modified, modify all the grouping tokens to GroupAndSort type to
                // be coherent on the data transformations.
                val shouldModify = aggregationFields.any { it.columnSettings.any { settings -> settings.modifier != ColumnModifier.None } }
                if (shouldModify) groupingField.setAllTokensModifier(ColumnModifier.GroupAndSort)

                // A new grouping token copies the modifier of the first existing one, so all
                // grouping tokens share one modifier. With no existing token it keeps its own.
                groupingField.columnSettings.firstOrNull()?.let { token.modifier = it.modifier }
            }
            in aggregationFields -> {
                // An aggregation token added next to an already grouped X axis, or next to other
                // modified aggregation tokens, is switched to Mean along with the rest of its
                // field. Otherwise mixed raw and aggregated values would reach the chart.
                var shouldModify = groupingField.columnSettings.any { it.modifier != ColumnModifier.None }
                if (!shouldModify) shouldModify = aggregationFields.any { setting -> setting.columnSettings.any { settings -> settings.modifier != ColumnModifier.None } }
                if (shouldModify) field.setAllTokensModifier(ColumnModifier.Mean)
            }
        }

        // Listeners are notified after the modifiers have been adjusted, so they read the coherent
        // state.
        this.settingsChanged()
        revalidateFields()
    }

    override fun onRemove(field: TokenFieldColumn, token: TokenFieldElement) {
        this.settingsChanged()
        this.revalidateFields()
    }

    override fun onChange(field: TokenFieldColumn, token: TokenFieldElementColumn) {
        if (groupingField == field) {
            // A grouping change is forced onto every grouping token, and aggregation follows it:
            // None stays None, any other grouping modifier makes values Mean.
            groupingField.setAllTokensModifierForced(token.modifier)
            aggregationFields.forEach { it.setAllTokensModifier(if (token.modifier == ColumnModifier.None) ColumnModifier.None else ColumnModifier.Mean) }
        } else {
            // Any non-None modifier on a value token forces grouping to GroupAndSort and every
            // aggregation token to Mean. Choosing None clears both sides back to None.
            groupingField.setAllTokensModifier(if (token.modifier == ColumnModifier.None) ColumnModifier.None else ColumnModifier.GroupAndSort)
            aggregationFields.forEach { it.setAllTokensModifier(if (token.modifier == ColumnModifier.None) ColumnModifier.None else ColumnModifier.Mean) }
        }
        // Validation runs before listeners are notified, so the numeric-column errors already
        // match the new modifiers when onChange fires.
        revalidateFields()
        settingsChanged()
    }

    override fun dispose() {}

    companion object {
        /**
         * Adds a validator that checks that, on the given field, the specified columns' modifiers are compatible with a
         * data-set composed uniquely of numerical data. In case of incompatibility, a message contextualized with the name
         * of the incompatible column and its modifier, if any, is presented.
         *
         * @param tokenField Field on which the validation must be done.
         * @param dataFrame Data frame containing the columns.
         * @param disposable Dependent disposable which owns the validator.
         */
        fun addOnlyNumericValidator(
            tokenField: TokenFieldColumn,
            dataFrame: DataFrame,
            disposable: Disposable
        ) {
            // The validator's lifetime is tied to the given disposable and is released when that
            // disposable is disposed.
            ComponentValidator(disposable)
                .withValidator(
                    Supplier {
                        // Only the first offending token is reported; null means the field is
                        // valid. The index checks skip tokens whose column is no longer in the
                        // data frame, so a stale id never indexes past the end.
                        val validated = tokenField.columnSettings.firstOrNull { setting ->
                            dataFrame.has(setting.columnId)
                                    && dataFrame.columnsCount > setting.columnId.index
                                    && !dataFrame[setting.columnId.index].isNumerical
                                    && !setting.modifier.producesNumericColumn()
                        }
                            ?: return@Supplier null

                        // The message names the modifier only when one is set, because a None
                        // modifier means the raw column itself is not numeric.
                        if (validated.modifier == ColumnModifier.None)
                            ValidationInfo(
                                ChartMessagesBundle.message(
                                    "series.error.columnNotNumeric",
                                    validated.columnId.name
                                ), tokenField
                            )
                        else ValidationInfo(
                            ChartMessagesBundle.message(
                                "series.error.columnWithModifierNotNumeric",
                                validated.columnId.name,
                                validated.modifier
                            ), tokenField
                        )
                    }
                )
                .installOn(tokenField)
        }
    }
}
