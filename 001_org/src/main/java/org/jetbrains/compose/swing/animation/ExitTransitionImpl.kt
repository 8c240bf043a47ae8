/*
 * Concrete ExitTransition that just carries the config it is built with.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.Immutable

@Immutable
internal class ExitTransitionImpl(override val config: EnterExitTransitionConfig) : ExitTransition()
