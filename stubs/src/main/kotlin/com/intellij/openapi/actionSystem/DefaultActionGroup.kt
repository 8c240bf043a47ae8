// Stand-in for the host IDE's action groups: a DefaultActionGroup is a list of actions; a popup group
// opens its children as a menu, in a toolbar the children of any other group stand in its place.
package com.intellij.openapi.actionSystem

import javax.swing.Icon

abstract class ActionGroup(text: String? = null, description: String? = null, icon: Icon? = null) : AnAction(text, description, icon)

open class DefaultActionGroup(text: String? = null, description: String? = null, icon: Icon? = null) : ActionGroup(text, description, icon) {
    private val children = mutableListOf<AnAction>()
    var isPopup: Boolean = false

    constructor(vararg actions: AnAction) : this() { children += actions }

    constructor(actions: List<AnAction>) : this() { children += actions }

    fun add(action: AnAction?) { children += requireNotNull(action) }

    fun getChildren(actionManager: ActionManager?): Array<AnAction> = children.toTypedArray()

    override fun actionPerformed(e: AnActionEvent) {}
}
