/*
 * Hosts a Compose composition inside a Swing container, as a child of an outer composition. Both
 * public functions share host and differ only in the applier, which turns composition nodes into
 * changes to a container or a menu. The returned handle must be disposed to end both the
 * composition and its owner.
 */
package org.jetbrains.compose.swing

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionContext
import java.awt.Container
import kotlinx.coroutines.DisposableHandle
import org.jetbrains.compose.swing.node.HostCompositionOwner
import org.jetbrains.compose.swing.node.MenuApplier
import org.jetbrains.compose.swing.node.SwingApplier
import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Composes [content] into this container, as a composition below [parent] (it sees the parent's
 * composition locals and recomposes with it). The returned handle disposes it.
 */
public fun Container.setContentAsInteropHost(parent: CompositionContext, content: @Composable () -> Unit): DisposableHandle =
    host(parent, content) { SwingApplier(it) }

/** Like [setContentAsInteropHost], for menu content composed into a menu bar, menu or popup menu. */
public fun Container.setContentAsMenuInteropHost(parent: CompositionContext, content: @Composable () -> Unit): DisposableHandle =
    host(parent, content) { MenuApplier(it) }

/**
 * content is noinline because setContent stores it rather than calling it here; the applier lambda
 * is only called inline.
 */
private inline fun Container.host(
    parent: CompositionContext,
    noinline content: @Composable () -> Unit,
    applier: (SwingNodeHolder<Container>) -> Applier<*>,
): DisposableHandle {
    // The owner runs with the parent's effect coroutine context.
    val owner = HostCompositionOwner(parent.effectCoroutineContext)
    // The container is wrapped as the root node and attached to the owner before the composition
    // is made.
    val root = SwingNodeHolder(this).apply { attachedTo(owner) }
    val composition = Composition(applier(root), parent)
    composition.setContent(content)
    // The composition is disposed before the owner it runs under.
    return DisposableHandle {
        composition.dispose()
        owner.dispose()
    }
}
