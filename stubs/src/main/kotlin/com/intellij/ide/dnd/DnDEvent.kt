// Stand-in for the host IDE's drag-and-drop event: the dragged object offered to a target.
package com.intellij.ide.dnd

/**
 * Only the dragged object here; the platform's DnDEvent also carries the drop action, the point
 * and whether a drop is possible.
 */
class DnDEvent(val attachedObject: Any)
