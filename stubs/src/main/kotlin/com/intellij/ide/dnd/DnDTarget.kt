// Stand-in for the host IDE's drop target: update says whether the dragged object can be dropped, drop takes it.
package com.intellij.ide.dnd

interface DnDTarget {
    fun update(event: DnDEvent): Boolean
    fun drop(event: DnDEvent)
}
