// Stand-in for the host's MutableWorkspaceList: a list that tells a callback of each change.
package com.intellij.platform.workspace.storage.impl.containers

class MutableWorkspaceList<E>(private val list: MutableList<E>) : MutableList<E> by list {
    private var updateAction: ((List<E>) -> Unit)? = null

    fun setModificationUpdateAction(action: (List<E>) -> Unit) {
        updateAction = action
    }

    fun cleanModificationUpdateAction() {
        updateAction = null
    }

    /**
     * Only add and remove call back; the IDE's list reports every change.
     */
    override fun add(element: E): Boolean = list.add(element).also { updateAction?.invoke(list) }

    override fun remove(element: E): Boolean = list.remove(element).also { updateAction?.invoke(list) }

    override fun equals(other: Any?): Boolean = list == other

    override fun hashCode(): Int = list.hashCode()

    override fun toString(): String = list.toString()
}

fun <E> List<E>.toMutableWorkspaceList(): MutableWorkspaceList<E> = MutableWorkspaceList(toMutableList())
