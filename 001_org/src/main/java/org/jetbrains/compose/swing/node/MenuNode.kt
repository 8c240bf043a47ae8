/*
 * Emits a Swing component as a menu node, wrapped in a SwingNodeHolder and inserted by
 * MenuApplier. The modifier and the current composition locals are captured at call time. On each
 * update the locals, then the caller's update block, then the modifier are applied to the
 * component.
 */
package org.jetbrains.compose.swing.node

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.DisallowComposableCalls
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import java.awt.Component
import org.jetbrains.compose.swing.annotations.SwingMenuComposable
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.applyCompositionLocalMap
import org.jetbrains.compose.swing.modifier.applyModifier
import org.jetbrains.compose.swing.modifier.materialize

@Composable
@SwingMenuComposable
public inline fun <reified T : Component> MenuNode(
    noinline factory: () -> T,
    modifier: SwingModifier = SwingModifier,
    noinline update: @DisallowComposableCalls SwingNodeUpdater<T>.() -> Unit = { },
    content: @Composable () -> Unit = {}
) {
    // Resolved before ComposeNode so the update lambda captures the materialized modifier.
    val materialized = currentComposer.materialize(modifier)
    val localMap = currentComposer.currentCompositionLocalMap
    // The factory wrapper is remembered per factory instance, so a new lambda object appears only
    // when factory changes.
    ComposeNode<SwingNodeHolder<T>, MenuApplier>(
        factory = remember(factory) { { SwingNodeHolder(factory()) } },
        update = {
            // Locals are applied first so the caller's update and the modifier see them
            val updater = SwingNodeUpdater<T>(this)
            updater.applyCompositionLocalMap(localMap)
            updater.update()
            updater.applyModifier(localMap, materialized)
        },
        content = content
    )
}
