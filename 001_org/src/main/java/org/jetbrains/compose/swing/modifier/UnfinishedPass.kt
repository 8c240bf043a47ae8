/*
 * Supplies two shared marker modifiers that differ only in handedNodes; callers reach them through
 * the handed and noneHanded getters.
 */
package org.jetbrains.compose.swing.modifier

internal class UnfinishedPass private constructor(val handedNodes: Boolean) : SwingModifier {

    companion object {
        val handed: UnfinishedPass
            get() = Handed

        val noneHanded: UnfinishedPass
            get() = NoneHanded

        private val Handed = UnfinishedPass(handedNodes = true)
        private val NoneHanded = UnfinishedPass(handedNodes = false)
    }

    /**
     * Never calls operation, so this modifier adds no elements to any fold.
     */
    override fun <R> foldIn(
        initial: R,
        operation: (R, SwingModifier.Element) -> R
    ): R = initial
}
