package org.jetbrains.compose.swing.node

import androidx.compose.runtime.Updater

import java.awt.Component

import kotlin.jvm.JvmInline

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
@JvmInline
internal value class SwingNodeUpdater<T: Component> @PublishedApi internal constructor(
    @PublishedApi internal val updater: Updater<SwingNodeHolder<T>>
) {
    /**
     * Each wrapper runs [block] with the holder's [component] as receiver, so call sites work on
     * the Swing component directly.
     */
    inline fun set(value: Any?, crossinline block: T.(Any?) -> Unit) =
        updater
            .set(value) { component.block(it) }

    inline fun update(value: Any?, crossinline block: T.(Any?) -> Unit) =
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
            .init(mirror) { it.owner = owner }
}
