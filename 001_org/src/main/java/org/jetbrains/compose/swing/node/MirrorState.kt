/*
 * Keeps a user-editable component property in step with the value the composition declares. A
 * declaration calls redeclare, which says whether a settle is due, and settleThrough then writes
 * the value inside a marked write, so listeners calling report ignore it. A user change goes to
 * the caller. Reading reportingOwner bumps a state counter that is read at the declaration, so the
 * next redeclare returns true even when the declared value is unchanged, and the component is
 * settled back.
 */
package org.jetbrains.compose.swing.node

import androidx.compose.runtime.mutableIntStateOf
import java.awt.Component

/**
 * The composition's side of a component property that the user can change too (a check box's
 * selection, a slider's value). The composition declares the value; a user change is reported to
 * the caller, and the component is then settled back to whatever the composition declares.
 */
public class MirrorState<V>(initial: V) {
    /** The owner of the node this mirror is applied to. */
    internal var owner: SwingCompositionOwner? = null

    /**
     * The last value passed to redeclare; observed compares against it.
     */
    private var declared: V = initial

    // Read where the value is declared, so that a report recomposes that declaration.
    private val reports = mutableIntStateOf(0)
    // Below any count of reports, so that the first declaration settles the new component too.
    private var settledReports = -1

    /**
     * Tracks whether a composition write is in progress; isWriting and write both go through it.
     */
    private val writes = AppliedWrite()

    /** The owner to settle after a report; reading it records the report. */
    internal val reportingOwner: SwingCompositionOwner
        get() {
            val reporting = checkNotNull(owner) { "The mirror is not applied to a node" }
            // Bumping the counter invalidates whatever read reports.intValue, that is the
            // declaration that called redeclare, so that declaration recomposes after the user's
            // change.
            reports.intValue++
            return reporting
        }

    /** True while the composition writes to the component, so that listeners can tell its writes from the user's. */
    public val isWriting: Boolean get() = writes.isWriting

    /** Runs [block], a write of the composition's own to the component. */
    public fun write(block: () -> Unit): Unit = writes.write(block)

    /** True when the component shows [value] other than the declared one: a change the user made. */
    public fun observed(value: V): Boolean = value != declared

    /** Reports [value], shown by the component, to [onChanged] when it is the user's change (see [report]). */
    public fun report(value: V, onChanged: (V) -> Unit) {
        // A value shown during a composition write, or one equal to the declared value, is
        // dropped; only a differing value shown outside a write goes on to onChanged.
        if (!isWriting && observed(value)) report { onChanged(value) }
    }

    /** Takes the declared [value]; true when the component has to be settled to it. */
    @PublishedApi
    internal fun redeclare(value: V): Boolean {
        val reported = reports.intValue
        // Example: at first settledReports is -1 and reports is 0, so the first call is due. After
        // one report the counter is 1 against a settled 0, so the call is due even with the same
        // value.
        val due = reported != settledReports || value != declared
        // Recording the counter read here means that a later call with the same value and no new
        // report returns false.
        settledReports = reported
        declared = value
        return due
    }

    /** Writes [value] to [component] when it shows another one; the write is not reported back. */
    @PublishedApi
    internal fun <C : Component> settleThrough(
        component: C,
        value: V,
        read: (C) -> V,
        write: (C, V, V) -> Unit,
        onSettled: (C, V) -> Unit,
    ) {
        val shown = read(component)
        // The write runs inside writes.write, so isWriting is true and a listener that calls
        // report skips it; write receives both the shown value and the target value.
        if (shown != value) writes.write { write(component, shown, value) }
        // onSettled runs whether or not a write was needed.
        onSettled(component, value)
    }
}

/** A settlement of a node's component, queued by [settleWhenDue]. */
@PublishedApi
internal fun interface Settlement<in C : Component> {
    fun applyTo(component: C)
}

/** A modifier node that is told when state read in its [observeReads] blocks changes. */
public interface ObserverModifierNode {
    public fun onObservedReadsChanged()
}
