// Stand-in for the host's action system: actions with their presentation, groups, data keys and the
// data context that a component's DataProviders (it and its parents) give, events, the action
// manager that keeps registered actions, and a toolbar of real buttons that update and run them.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project
import java.awt.Component
import java.awt.FlowLayout
import java.util.concurrent.ConcurrentHashMap
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

enum class ActionUpdateThread { EDT, BGT }

class Presentation(var text: String? = null) {
    var isEnabled: Boolean = true
    var isVisible: Boolean = true

    fun setEnabledAndVisible(enabled: Boolean) {
        isEnabled = enabled
        isVisible = enabled
    }
}

abstract class AnAction(text: String? = null) {
    val templatePresentation = Presentation(text)

    open fun update(e: AnActionEvent) {}

    abstract fun actionPerformed(e: AnActionEvent)

    open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}

abstract class ActionGroup(text: String? = null) : AnAction(text) {
    abstract fun getChildren(e: AnActionEvent?): Array<AnAction>

    override fun actionPerformed(e: AnActionEvent) {}
}

open class DefaultActionGroup(actions: List<AnAction> = emptyList()) : ActionGroup() {
    private val children = actions.toMutableList()

    fun add(action: AnAction?) {
        if (action != null) children += action
    }

    override fun getChildren(e: AnActionEvent?): Array<AnAction> = children.toTypedArray()
}

class DataKey<T> private constructor(val name: String) {
    companion object {
        @JvmStatic
        fun <T> create(name: String): DataKey<T> = DataKey(name)
    }
}

object CommonDataKeys {
    @JvmField
    val PROJECT: DataKey<Project> = DataKey.create("project")
}

/** A component that gives data by key name to the actions of its own and its children. */
fun interface DataProvider {
    fun getData(dataId: String): Any?
}

fun interface DataContext {
    fun getData(dataId: String): Any?

    @Suppress("UNCHECKED_CAST")
    fun <T> getData(key: DataKey<T>): T? = getData(key.name) as T?
}

object DataManager {
    /** The first value that [component] or one of its parents gives. */
    @JvmStatic
    fun getDataContext(component: Component?): DataContext = DataContext { dataId ->
        generateSequence(component) { it.parent }.firstNotNullOfOrNull { (it as? DataProvider)?.getData(dataId) }
    }
}

class AnActionEvent(val dataContext: DataContext, val presentation: Presentation, val place: String) {
    val project: Project? get() = dataContext.getData(CommonDataKeys.PROJECT)
}

class ActionManager private constructor() {
    private val actions = ConcurrentHashMap<String, AnAction>()

    fun registerAction(id: String, action: AnAction) {
        actions[id] = action
    }

    fun getAction(id: String): AnAction? = actions[id]

    fun createActionToolbar(place: String, group: ActionGroup, horizontal: Boolean): ActionToolbar = ActionToolbar(place, group, horizontal)

    companion object {
        private val instance = ActionManager()

        @JvmStatic
        fun getInstance(): ActionManager = instance
    }
}

/**
 * A button for each action of the group (groups inside it laid out inline). Each button shows its
 * action's presentation as the action's update left it for the target component's data; a click
 * updates the action again and runs it when enabled.
 */
class ActionToolbar(private val place: String, private val group: ActionGroup, horizontal: Boolean) {
    private var target: JComponent? = null

    val component: JComponent = object : JPanel(FlowLayout(FlowLayout.LEFT, 2, 0)) {
        override fun addNotify() {
            super.addNotify()
            updateActionsImmediately()
        }
    }.apply { if (!horizontal) layout = BoxLayout(this, BoxLayout.Y_AXIS) }

    fun setTargetComponent(component: JComponent?) {
        target = component
    }

    fun updateActionsImmediately() {
        component.removeAll()
        for (action in flatten(group)) {
            val presentation = update(action) ?: continue
            component.add(JButton(presentation.text).apply {
                isEnabled = presentation.isEnabled
                addActionListener { perform(action) }
            })
        }
        component.revalidate()
        component.repaint()
    }

    private fun flatten(action: AnAction): List<AnAction> =
        if (action is ActionGroup) action.getChildren(null).flatMap { flatten(it) } else listOf(action)

    private fun event(action: AnAction): AnActionEvent {
        val presentation = Presentation(action.templatePresentation.text)
        return AnActionEvent(DataManager.getDataContext(target ?: component), presentation, place)
    }

    /** The presentation after the action's update, or null when the action hides itself. */
    private fun update(action: AnAction): Presentation? = event(action).also { action.update(it) }.presentation.takeIf { it.isVisible }

    private fun perform(action: AnAction) {
        val e = event(action)
        action.update(e)
        if (e.presentation.isEnabled && e.presentation.isVisible) action.actionPerformed(e)
        updateActionsImmediately()
    }
}
