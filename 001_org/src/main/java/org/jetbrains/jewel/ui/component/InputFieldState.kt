package org.jetbrains.jewel.ui.component

import androidx.compose.runtime.Immutable

/** What an input field shows of the user's interaction with it; the focus and hover collectors write it. */
@Immutable
data class InputFieldState(
    val isFocused: Boolean = false,
    val isPressed: Boolean = false,
    val isHovered: Boolean = false,
)
