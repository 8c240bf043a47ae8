// Stand-in for the host IDE's ActionManager: keeps the actions registered by id (the host
// registers them from plug-in descriptors) and builds real toolbars of action buttons.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl

class ActionManager private constructor() {
    private val actions = java.util.concurrent.ConcurrentHashMap<String, AnAction>()

    /**
     * A duplicate id overwrites silently here; the host IDE reports duplicates as errors.
     */
    fun registerAction(id: String, action: AnAction) { actions[id] = action }

    fun getAction(id: String): AnAction? = actions[id]

    fun createActionToolbar(place: String, group: DefaultActionGroup, horizontal: Boolean): ActionToolbar =
        ActionToolbarImpl(place, group, horizontal)

    companion object {
        private val instance = ActionManager()

        @JvmStatic
        fun getInstance(): ActionManager = instance
    }
}
