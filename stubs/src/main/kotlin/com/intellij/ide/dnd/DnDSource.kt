// Stand-in for the host IDE's drag source: gives the object a drag carries.
package com.intellij.ide.dnd

import java.awt.Point

interface DnDSource {
    /**
     * The platform's DnDSource also has canStartDragging, and both take the drag action; here
     * every drag starts.
     */
    fun startDragging(dragOrigin: Point): DnDDragStartBean
}
