// Stand-in for the host IDE's Presentation: how an action shows (text, icons, enabled, visible,
// toggled) and client properties.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.util.Key
import javax.swing.Icon

class Presentation(var text: String? = null, var description: String? = null, var icon: Icon? = null) {
    var hoveredIcon: Icon? = null
    var isEnabled: Boolean = true
    var isVisible: Boolean = true
    /** The toggled state of a toggle action. */
    var isSelected: Boolean = false
    private val clientProperties = mutableMapOf<Key<*>, Any?>()

    var isEnabledAndVisible: Boolean
        get() = isEnabled && isVisible
        @JvmName("setEnabledAndVisibleValue")
        set(value) { isEnabled = value; isVisible = value }

    fun setEnabledAndVisible(enabled: Boolean) {
        isEnabledAndVisible = enabled
    }

    fun <T> putClientProperty(key: Key<T>, value: T?) { clientProperties[key] = value }

    @Suppress("UNCHECKED_CAST")
    fun <T> getClientProperty(key: Key<T>): T? = clientProperties[key] as T?

    fun copy(): Presentation = Presentation(text, description, icon).also {
        // The copy starts enabled, visible and unselected here; the host IDE's copy keeps those
        // states too.
        it.hoveredIcon = hoveredIcon
        it.clientProperties += clientProperties
    }
}
