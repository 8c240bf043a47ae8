/*
 * Lists the per-column modifiers, each with a localized display title; None uses an empty title.
 * Every entry other than None is either grouping (Group, GroupAndSort) or aggregating (the other
 * twelve), and get maps a title back to its entry.
 */
package com.intellij.charts.settings.data

import com.intellij.charts.utils.ChartMessagesBundle.message
import org.jetbrains.annotations.Nls

enum class ColumnModifier(@Nls val title: String) {
    None(""),
    Group(message("columnModifier.group")),
    GroupAndSort(message("columnModifier.groupAndSort")),
    Min(message("columnModifier.min")),
    Max(message("columnModifier.max")),
    Mean(message("columnModifier.mean")),
    Median(message("columnModifier.median")),
    Std(message("columnModifier.std")),
    Var(message("columnModifier.var")),
    Mad(message("columnModifier.mad")),
    First(message("columnModifier.first")),
    Last(message("columnModifier.last")),
    Sum(message("columnModifier.sum")),
    Prod(message("columnModifier.prod")),
    Count(message("columnModifier.count"));

    val isGrouping: Boolean
        get() = this == Group || this == GroupAndSort
    val isAggregating: Boolean
        get() = this != None && this != Group && this != GroupAndSort

    /**
     * Of all entries, only Count reports that it produces a numeric column.
     */
    fun producesNumericColumn(): Boolean = this == Count

    companion object {
        /**
         * Matching uses the localized title. Null, blank or unmatched titles all give None.
         */
        fun get(@Nls title: String?): ColumnModifier {
            if (title == null || title.isBlank()) return None
            return entries.firstOrNull { it.title == title } ?: None
        }
    }
}
