package org.jetbrains.compose.swing.layout

/**
 * Describes where a child belongs inside its parent:
 *
 * - [Indexed] — the child occupies a positional slot.
 * - [Slots] — the child targets one of a known set of named slots (e.g. `BorderLayout` regions).
 * - [OrderedSlots] — the child joins a named slot group.
 */
public sealed interface ChildPlacement {
    /** Children of this group occupy positions `0..n-1`. */
    public data object Indexed : ChildPlacement

    /** Children of this group target one of the named slots (e.g. `BorderLayout` regions). */
    public data class Slots(public val names: List<String>) : ChildPlacement {
        /**
         * Lets callers list slot names directly; the vararg array is copied into a list so
         * data-class equality compares names by content.
         */
        public constructor(vararg names: String) : this(names.toList())
    }

    /** Children of this group join the named slot group. */
    public data class OrderedSlots(public val name: String) : ChildPlacement
}
