/*
 * Parent-data modifier that tags an animated content child with its content state and whether it
 * is the current or pending target. The parent reads it through AnimatedContentParentDataProtocol,
 * and every instance shares one class-based key.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.internal.StabilityInferred
import org.jetbrains.compose.swing.layout.ParentDataModifier
import org.jetbrains.compose.swing.layout.ParentProtocol

@StabilityInferred(parameters = 1)
data class AnimatedContentChildData(
    val stateForContent: Any?,
    val isTarget: Boolean,
    val isPendingTarget: Boolean
) : ParentDataModifier {
    override val parentProtocol: ParentProtocol
        get() = AnimatedContentParentDataProtocol

    override val key: Any
        get() = AnimatedContentChildData::class

    override val name: String
        get() = "animatedContentChild"

    override val declaredValues: Map<String, Any?>
        get() = mapOf(
            "stateForContent" to stateForContent,
            "isTarget" to isTarget,
            "isPendingTarget" to isPendingTarget
        )

    /**
     * Ignores the incoming parentData and returns this instance unchanged.
     */
    override fun modifyParentData(parentData: Any?): Any = this
}
