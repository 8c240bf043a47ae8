/*
 * Describes how content leaves as an immutable value wrapping an EnterExitTransitionConfig;
 * transitions combine with plus and compare by config alone.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

@Immutable
public sealed class ExitTransition {
    public companion object {
        /**
         * Since equality compares configs only, any transition whose config equals this default
         * one also counts as None.
         */
        public val None: ExitTransition = ExitTransitionImpl(EnterExitTransitionConfig())
    }

    internal abstract val config: EnterExitTransitionConfig

    @Stable
    public operator fun plus(exit: ExitTransition): ExitTransition {
        // None is the identity for plus; otherwise both configs merge through overriddenBy, with
        // exit passed as the argument.
        return if (this == None) {
            exit
        } else if (exit == None) {
            this
        } else {
            ExitTransitionImpl(
                config.overriddenBy(
                    exit.config,
                )
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is ExitTransition && other.config == config
    }

    override fun hashCode(): Int {
        return config.hashCode()
    }

    override fun toString(): String {
        return if (this == None) "ExitTransition.None" else
            "ExitTransition($config)"
    }
}
