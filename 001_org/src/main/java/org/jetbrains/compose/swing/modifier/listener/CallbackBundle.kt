package org.jetbrains.compose.swing.modifier.listener

// A group of several callbacks registered through one listener. Every implementation must
// define `equals` / `hashCode` structurally, since the modifier-chain diffing compares bundles.
// Fields reference individual adapter-shaped function types (e.g. `(MouseEvent) -> Unit`)
// rather than Swing's `*Adapter` classes, which are not interfaces.
interface CallbackBundle {
    /**
     * Redeclared abstract so every bundle must supply its own structural comparison instead of
     * inheriting identity.
     */
    override fun equals(other: Any?): Boolean

    override fun hashCode(): Int
}
