// Stand-in for the host IDE's drag start: the object a drag carries.
package com.intellij.ide.dnd

class DnDDragStartBean(val attachedObject: Any)
