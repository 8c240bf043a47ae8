/*
 * Two composables put a Swing Component into a composition driven by SwingApplier, wrapping it in
 * a SwingNodeHolder. Each call resolves the modifier and captures the current composition locals,
 * then ComposeNode's update block applies, in order, childPlacement, the locals, the caller's
 * update lambda, the modifier and the release callback. The holder keeps childPlacement and
 * releaseBlock between passes. The container overload also composes child content that inherits
 * modifier elements.
 */
package org.jetbrains.compose.swing.node

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.DisallowComposableCalls
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import java.awt.Component
import org.jetbrains.compose.swing.annotations.SwingComposable
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.modifier.InheritModifier
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.applyCompositionLocalMap
import org.jetbrains.compose.swing.modifier.applyModifier
import org.jetbrains.compose.swing.modifier.materialize

/**
 * Leaf variant: it emits a node with no children. Because applyModifier runs after
 * updater.update(), whatever the modifier writes lands after the update lambda's writes in each
 * pass.
 */
@SwingComposable
@Composable
public inline fun <reified T : Component> SwingNode(
    noinline factory: () -> T,
    modifier: SwingModifier = SwingModifier,
    update: @DisallowComposableCalls SwingNodeUpdater<T>.() -> Unit = {},
    noinline onRelease: ((T) -> Unit)? = null,
    childPlacement: ChildPlacement = ChildPlacement.Indexed,
) {
    // Resolved here, in composable scope, so the non-composable update block below can use the
    // result.
    val materializedModifier = currentComposer.materialize(modifier)
    // Captured once per composition so the same locals feed both applyCompositionLocalMap and
    // applyModifier.
    val currentCompositionLocalMap = currentComposer.currentCompositionLocalMap
    // The holder factory is recreated only when the component factory changes.
    val factoryWrapper = remember(factory) {
        { SwingNodeHolder<T>(factory()) }
    }
    // set blocks run on first insert and then only when their value changes, while the other three
    // calls run on every update pass. The release wrapper reads the holder's component, and a null
    // onRelease clears releaseBlock.
    ComposeNode<SwingNodeHolder<T>, SwingApplier>(
        factory = factoryWrapper,
        update = {
            set(childPlacement) { this.childPlacement = it }
            val updater = SwingNodeUpdater<T>(this)
            updater.applyCompositionLocalMap(currentCompositionLocalMap)
            updater.update()
            updater.applyModifier(currentCompositionLocalMap, materializedModifier)
            set(onRelease) { release ->
                releaseBlock = if (release != null) { { release(component) } } else null
            }
        },
    )
}

/**
 * Container variant: content composes as children of this node, placed into the component
 * according to childPlacement, and takes the inheritable elements of its modifier.
 */
@SwingComposable
@Composable
public inline fun <reified T : Component> SwingNode(
    noinline factory: () -> T,
    modifier: SwingModifier = SwingModifier,
    update: @DisallowComposableCalls SwingNodeUpdater<T>.() -> Unit = {},
    noinline onRelease: ((T) -> Unit)? = null,
    childPlacement: ChildPlacement = ChildPlacement.Indexed,
    noinline content: @Composable () -> Unit,
) {
    // Same setup as the leaf variant, so both overloads resolve modifiers and locals identically.
    val materializedModifier = currentComposer.materialize(modifier)
    val currentCompositionLocalMap = currentComposer.currentCompositionLocalMap
    // The holder factory is recreated only when the component factory changes.
    val factoryWrapper = remember(factory) {
        { SwingNodeHolder<T>(factory()) }
    }
    // The update block matches the leaf variant's, and content is wrapped with the same
    // materialized modifier that is applied to this node.
    ComposeNode<SwingNodeHolder<T>, SwingApplier>(
        factory = factoryWrapper,
        update = {
            set(childPlacement) { this.childPlacement = it }
            val updater = SwingNodeUpdater<T>(this)
            updater.applyCompositionLocalMap(currentCompositionLocalMap)
            updater.update()
            updater.applyModifier(currentCompositionLocalMap, materializedModifier)
            set(onRelease) { release ->
                releaseBlock = if (release != null) { { release(component) } } else null
            }
        },
        content = { InheritModifier(materializedModifier, content) },
    )
}
