// Stand-in for the host IDE's DefaultActionGroup: a list of actions; a popup group opens its
// children as a menu.
package com.intellij.openapi.actionSystem

import javax.swing.Icon

open class DefaultActionGroup(text: String? = null, description: String? = null, icon: Icon? = null) : AnAction(text, description, icon) {
    private val children = mutableListOf<AnAction>()
    var isPopup: Boolean = false

    constructor(vararg actions: AnAction) : this() { children += actions }

    constructor(actions: List<AnAction>) : this() { children += actions }

    fun add(action: AnAction) { children += action }

    fun getChildren(actionManager: ActionManager?): Array<AnAction> = children.toTypedArray()

    override fun actionPerformed(e: AnActionEvent) {}
}
