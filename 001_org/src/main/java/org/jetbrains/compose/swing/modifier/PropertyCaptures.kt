/*
 * Reference-counts captures of component properties by key: the first hold for a key reads the
 * value, later holds share it, and the last release writes it back and frees the key.
 */
package org.jetbrains.compose.swing.modifier

import java.awt.Component

internal class PropertyCaptures {
    private val held = HashMap<Any, Hold>()

    fun <T : Component, V> hold(name: Any, component: T, read: (T) -> V, write: (T, V) -> Unit): Hold {
        val h = held[name]
        if (h != null) {
            h.share()
            return h
        }

        // Read only for the first holder of a name; later holds ignore their own component and
        // accessors.
        val value = read(component)
        val restore = Hold(name) { write(component, value) }
        held[name] = restore
        return restore
    }

    inner class Hold(private val name: Any, private val restore: () -> Unit) {
        private var users = 1

        fun share() {
            users++
        }

        fun release() {
            users--
            // Only the last user puts the captured value back
            if (users == 0) {
                held.remove(name)
                restore()
            }
        }
    }
}
