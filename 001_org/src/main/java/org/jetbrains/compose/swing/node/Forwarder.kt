package org.jetbrains.compose.swing.node

import java.util.Collections
import java.util.IdentityHashMap
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Forwards a change of a scope to [onChanged], but only while the scope's node is attached. [scopes] holds the
 * scopes this forwarder is used for, compared by identity.
 */
internal class Forwarder<T : SwingModifier.Node>(private val onChanged: (T) -> Unit) : (Any) -> Unit {
    /**
     * Identity-based, so equal but distinct scopes are tracked separately.
     */
    val scopes = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())

    override fun invoke(scope: Any) {
        // The cast is unchecked; a scope of another node type fails only when the node is used.
        @Suppress("UNCHECKED_CAST")
        val node = scope as T
        // Changes reported for a detached node are dropped, not queued for a later attach.
        if (node.isAttached) onChanged(node)
    }
}
