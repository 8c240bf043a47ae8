/*
 * Runs a declaration while recording the snapshot state it reads, and runs it again when any of
 * that state changes. applyAndObserve stores the declaration and records its reads. The observer
 * sends each change to the Swing event thread, where reapply records the reads again. Release is
 * final: it stops and clears the observer.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import javax.swing.SwingUtilities

/** Runs a declaration and runs it again on the Swing event thread whenever state it read changes */
internal class ObservedPeerApply : RememberObserver {

    fun applyAndObserve(declaration: () -> Unit) {
        this.declaration = declaration
        observe(declaration)
    }

    /**
     * Change notifications run at once on the event thread and are otherwise queued there with
     * invokeLater.
     */
    private val observer = SnapshotStateObserver { notify ->
        if (SwingUtilities.isEventDispatchThread()) {
            notify()
        } else {
            SwingUtilities.invokeLater { notify() }
        }
    }

    private val reapplyOnChange: (ObservedPeerApply) -> Unit = { it.reapply() }

    private var declaration: (() -> Unit)? = null
    private var released = false

    private fun reapply() {
        // A notification queued before release can still arrive later, and this check drops it.
        if (released) return
        declaration?.let(::observe)
    }

    private fun observe(declaration: () -> Unit) {
        observer.observeReads(this, reapplyOnChange, declaration)
    }

    override fun onRemembered() {
        observer.start()
    }

    override fun onForgotten() {
        release()
    }

    override fun onAbandoned() {
        release()
    }

    private fun release() {
        released = true
        observer.stop()
        observer.clear()
    }
}
