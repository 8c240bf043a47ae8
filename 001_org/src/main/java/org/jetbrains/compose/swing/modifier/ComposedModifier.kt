package org.jetbrains.compose.swing.modifier

import androidx.compose.runtime.Composable

/**
 * A modifier element whose content is produced by the composable [factory].
 */
class ComposedModifier(
    val factory: @Composable SwingModifier.() -> SwingModifier,
) : SwingModifier.Element
