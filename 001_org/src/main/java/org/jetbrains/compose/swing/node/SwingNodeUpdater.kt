package org.jetbrains.compose.swing.node

import androidx.compose.runtime.Updater

import java.awt.Component

import kotlin.jvm.JvmInline

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
@JvmInline
public value class SwingNodeUpdater<T: Component> @PublishedApi internal constructor(
    @PublishedApi internal val updater: Updater<SwingNodeHolder<T>>
) {
    /**
     * Each wrapper runs [block] with the holder's [component] as receiver, so call sites work on
     * the Swing component directly.
     */
    inline fun <V> set(value: V, crossinline block: T.(V) -> Unit) =
        updater
            .set(value) { component.block(it) }

    inline fun <V> update(value: V, crossinline block: T.(V) -> Unit) =
        updater
            .update(value) { component.block(it) }

    inline fun init(crossinline block: T.() -> Unit) =
        updater
            .init { component.block() }

    inline fun reconcile(crossinline block: T.() -> Unit) =
        updater
            .reconcile { component.block() }

    /**
     * Typed mirror anchor. Sets [mirror]'s owner to this node's owner, once, when the node is created.
     */
    fun applyMirror(mirror: MirrorState<*>) =
        updater
            .set(mirror) { it.owner = owner }
}

/** Forms of [SwingNodeUpdater.set], [SwingNodeUpdater.update] and [SwingNodeUpdater.init] whose blocks take the node's holder. */
public fun <T : Component, V> SwingNodeUpdater<T>.set(value: V, block: (SwingNodeHolder<T>, V) -> Unit): Unit = updater.set(value, block)

public fun <T : Component, V> SwingNodeUpdater<T>.update(value: V, block: (SwingNodeHolder<T>, V) -> Unit): Unit = updater.update(value, block)

public fun <T : Component> SwingNodeUpdater<T>.init(block: (SwingNodeHolder<T>) -> Unit): Unit = updater.init(block)

/** Runs [block] on the component whenever the node is updated, once its children are in place. */
public fun <T : Component> SwingNodeUpdater<T>.reconcileWithChildren(block: T.() -> Unit): Unit =
    updater.reconcile { requireOwner().updateBatch.afterChildren { component.block() } }
