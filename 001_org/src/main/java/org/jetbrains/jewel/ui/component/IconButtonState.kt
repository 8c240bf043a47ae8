/*
 * Three immutable state records with the same pressed, hovered and focused shape, for plain,
 * selectable and toggleable icon buttons. All flags start false, and any change means a new copy.
 */
package org.jetbrains.jewel.ui.component

import androidx.compose.runtime.Immutable

/** What an icon button shows of the user's interaction with it; the interaction collectors write it. */
@Immutable
data class IconButtonState(
    val pressed: Boolean = false,
    val hovered: Boolean = false,
    val focused: Boolean = false,
)

@Immutable
data class SelectableIconButtonState(
    val pressed: Boolean = false,
    val hovered: Boolean = false,
    val focused: Boolean = false,
)

@Immutable
data class ToggleableIconButtonState(
    val pressed: Boolean = false,
    val hovered: Boolean = false,
    val focused: Boolean = false,
)
