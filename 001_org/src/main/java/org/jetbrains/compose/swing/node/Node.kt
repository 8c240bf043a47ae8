package org.jetbrains.compose.swing.node

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.Component
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Remembers a [MirrorState] for one of a node's properties, starting at [initial].
 */
@Composable
public fun <V> rememberMirrorState(initial: V): MirrorState<V> =
    remember { MirrorState(initial) }

/**
 * Runs [onChanged], the consumer's callback, then settles the mirror's reporting owner right away.
 */
public fun MirrorState<*>.report(onChanged: () -> Unit) {
    // The owner is read before onChanged runs, so the one settled afterwards is the owner from
    // before the callback, even if the callback changes it.
    val reportingOwner = reportingOwner
    onChanged()
    reportingOwner.settleNow()
}

/**
 * Declares [value] for a property backed by [mirror]: re-declares it on the mirror and, when that makes a settlement due, queues settling the node's component through [read], [write] and [onSettled].
 */
public inline fun <C : Component, V> SwingNodeUpdater<C>.declare(
    value: V,
    mirror: MirrorState<V>,
    noinline read: (C) -> V,
    noinline write: (C, V) -> Unit,
    noinline onSettled: (C, V) -> Unit = { _, _ -> },
) {
    // The mirror is applied before the new value is redeclared on it.
    applyMirror(mirror)

    // redeclare is evaluated first, and the Settlement is built only when it returns true, so a
    // value that makes no settlement due allocates nothing.
    settleWhenDue<C, Settlement<C>>(
        mirror.redeclare(value),
        {
            // The single-value write is adapted to the mirror's two-value form by dropping the
            // first value and passing only the written one.
            Settlement { component ->
                mirror.settleThrough(component, value, read, { target, _, written -> write(target, written) }, onSettled)
            }
        },
    ) { component, settlement ->
        settlement.applyTo(component)
    }
}

/**
 * Like the other `declare`, but [write] takes two values and is handed to the mirror as it is.
 */
public inline fun <C : Component, V> SwingNodeUpdater<C>.declare(
    value: V,
    mirror: MirrorState<V>,
    noinline read: (C) -> V,
    noinline write: (C, V, V) -> Unit,
    noinline onSettled: (C, V) -> Unit = { _, _ -> },
) {
    applyMirror(mirror)

    settleWhenDue<C, Settlement<C>>(
        mirror.redeclare(value),
        {
            Settlement { component ->
                mirror.settleThrough(component, value, read, write, onSettled)
            }
        },
    ) { component, settlement ->
        settlement.applyTo(component)
    }
}

/**
 * Queues [settle] for the node's component through the holder's updater block. The token is built by [token] only when [due] holds; otherwise nothing is settled.
 */
public inline fun <C : Component, D> SwingNodeUpdater<C>.settleWhenDue(
    due: Boolean,
    token: () -> D,
    crossinline settle: (C, D) -> Unit,
) {
    val value = if (due) token() else null
    // The updater block runs when the set value differs from the previous one, so a null token
    // means nothing new is queued and a fresh token makes the block run again.
    set(value) {
        // A null value means no settlement was due when this update was declared, so the component
        // is left untouched.
        if (it != null) {
            settle(this, it)
        }
    }
}

// Marker for a value that has not been declared yet.
internal val Undeclared = Any()

// Shared callback that forwards read changes to the observing node.
private val OnObservedReadsChanged: (SwingModifier.Node) -> Unit =
    { (it as ObserverModifierNode).onObservedReadsChanged() }

/**
 * Observes the state reads in [block], calling [ObserverModifierNode.onObservedReadsChanged] on this node when any of them changes.
 */
public fun <T> T.observeReads(block: () -> Unit)
        where T : SwingModifier.Node, T : ObserverModifierNode =
    observeReads(OnObservedReadsChanged, block)

/** Observes the state reads in [block] for this node, calling [onChanged] with the node when any of them changes. */
public fun <T : SwingModifier.Node> T.observeReads(
    onChanged: (T) -> Unit,
    block: () -> Unit,
) {
    // requireOwner fails when the node has no owner, so reads can only be observed on an attached
    // node.
    requireOwner().snapshotObserver.observeReads(this, onChanged, block)
}
