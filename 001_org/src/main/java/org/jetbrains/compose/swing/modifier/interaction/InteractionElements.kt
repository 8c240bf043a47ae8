/*
 * Supports modifiers for focus, input verification, the default button and text editing.
 * FocusRequester holds the component to focus, and FirstShowing runs an action when a component
 * first shows. The verifier and default-button nodes undo only their own change on detach. The
 * document filter, the caret and the caret's properties are declared as property elements over
 * descriptors built here.
 */
package org.jetbrains.compose.swing.modifier.interaction

import androidx.compose.runtime.Stable
import java.awt.Component
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import javax.swing.InputVerifier
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.text.AbstractDocument
import javax.swing.text.Caret
import javax.swing.text.DocumentFilter
import javax.swing.text.JTextComponent
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.PropertyElement
import org.jetbrains.compose.swing.modifier.RestorePolicy
import org.jetbrains.compose.swing.modifier.SwingModifier

/** Moves focus to the component it is bound to, once bound. */
@Stable
public class FocusRequester {
    /**
     * Holds the component bound last; it is null before any bind and after that component's own
     * unbind.
     */
    private var target: Component? = null

    internal fun bind(component: Component) {
        target = component
    }

    internal fun unbind(component: Component) {
        // The identity check means an unbind for a component that another bind has replaced leaves
        // the newer binding in place.
        if (target === component) target = null
    }

    /** Returns false when no component is bound or the focus cannot move there. */
    public fun requestFocus(): Boolean = target?.requestFocusInWindow() == true
}

/** Runs an action once, when a component first shows. */
internal class FirstShowing {
    /**
     * Holds the component and listener of the single pending wait, or null when nothing waits.
     */
    private var waiting: Pair<Component, HierarchyListener>? = null

    fun await(component: Component, action: () -> Unit) {
        // Drops any earlier wait, so at most one hierarchy listener is registered at a time.
        cancel()
        // A component that is already showing gets the action through the event queue, and
        // isShowing is checked again there. Because waiting stays null on this path, cancel cannot
        // withdraw an action already queued here.
        if (component.isShowing) {
            // Requests made while the component is being shown land after its window settles.
            SwingUtilities.invokeLater { if (component.isShowing) action() }
            return
        }
        // SHOWING_CHANGED fires on hide as well as show, hence the isShowing test. cancel runs
        // before the action so that, if the action calls await again, the new wait is not removed
        // afterwards.
        val listener = HierarchyListener { event ->
            if (event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && component.isShowing) {
                cancel()
                action()
            }
        }
        waiting = component to listener
        component.addHierarchyListener(listener)
    }

    fun cancel() {
        waiting?.let { (component, listener) -> component.removeHierarchyListener(listener) }
        waiting = null
    }
}

/** The input verifier of the component asks the latest [verify]. */
internal data class InputVerifierElement(val verify: () -> Boolean) :
    SwingModifier.NodeElement<JComponent, InputVerifierElement.Node>() {
    override val name: String get() = "inputVerifier"
    override val targetType: Class<JComponent> get() = JComponent::class.java

    override fun create() = Node()

    override fun update(node: Node) {
        node.verify = verify
    }

    override fun adopt(node: Node, next: SwingModifier.NodeElement<*, *>): Boolean = next is InputVerifierElement

    class Node : SwingModifier.ComponentNode<JComponent>() {
        /**
         * Until update supplies the declared check, every input passes.
         */
        var verify: () -> Boolean = { true }
        private var previous: InputVerifier? = null
        /**
         * One verifier object per node reads the verify field on each call, so a newly declared
         * check needs no new verifier.
         */
        private val verifier = object : InputVerifier() {
            override fun verify(input: JComponent): Boolean = verify()
        }

        override fun onAttach() {
            previous = component.inputVerifier
            component.inputVerifier = verifier
        }

        override fun onDetach() {
            // Restores the earlier verifier only while this node's verifier is still installed, so
            // a verifier set by other code after attach is left alone.
            if (component.inputVerifier === verifier) component.inputVerifier = previous
        }
    }
}

/** Makes the button its root pane's default button while it is declared default and in a root pane. */
internal data class DefaultButtonElement(val isDefault: Boolean) :
    SwingModifier.NodeElement<JButton, DefaultButtonElement.Node>() {
    override val name: String get() = "defaultButton"
    override val targetType: Class<JButton> get() = JButton::class.java

    override fun create() = Node()

    override fun update(node: Node) {
        node.isDefault = isDefault
        node.apply()
    }

    override fun adopt(node: Node, next: SwingModifier.NodeElement<*, *>): Boolean = next is DefaultButtonElement

    class Node : SwingModifier.ComponentNode<JButton>() {
        var isDefault = true
        /**
         * Reruns apply on every hierarchy change, so a button declared before it reaches a root
         * pane becomes the default once it is added to one.
         */
        private val placed = HierarchyListener { apply() }

        fun apply() {
            // Without a root pane there is nothing to do; the hierarchy listener calls apply again
            // later.
            val rootPane = SwingUtilities.getRootPane(component) ?: return
            // Clearing only when this button is the current default leaves another button's
            // default status alone.
            if (isDefault) rootPane.defaultButton = component
            else if (rootPane.defaultButton === component) rootPane.defaultButton = null
        }

        override fun onAttach() = component.addHierarchyListener(placed)

        override fun onDetach() {
            component.removeHierarchyListener(placed)
            val rootPane = SwingUtilities.getRootPane(component)
            // Clears the default only if it still points at this button.
            if (rootPane?.defaultButton === component) rootPane.defaultButton = null
        }
    }
}

/**
 * Reads null for a document that is not an AbstractDocument. The setter casts with as, so writing
 * to such a document throws ClassCastException.
 */
private val DocumentFilterProperty = ComponentPropertyDescriptor<JTextComponent, DocumentFilter?>(
    "documentFilter",
    { (it.document as? AbstractDocument)?.documentFilter },
    { component, filter -> (component.document as AbstractDocument).documentFilter = filter },
)

/**
 * A null filter removes any filter from an AbstractDocument.
 */
internal fun DocumentFilterElement(filter: DocumentFilter?): SwingModifier.Element =
    PropertyElement(DocumentFilterProperty, filter, RestorePolicy.EverythingWritten, false, null, emptyList())

private val CaretProperty = ComponentPropertyDescriptor<JTextComponent, Caret>(
    "caret",
    { it.caret },
    { component, caret -> component.caret = caret },
)

internal fun CaretElement(caret: Caret): SwingModifier.Element =
    PropertyElement(CaretProperty, caret, RestorePolicy.EverythingWritten, false, null, emptyList())

/** A property of the text component's caret, rewritten when the caret is replaced. */
internal fun CaretPropertyElement(
    name: String,
    value: Int,
    getter: (Caret) -> Int,
    setter: (Caret, Int) -> Unit,
): SwingModifier.Element = PropertyElement(
    ComponentPropertyDescriptor<JTextComponent, Int>(name, { getter(it.caret) }, { c, v -> setter(c.caret, v) }),
    value, RestorePolicy.EverythingWritten, false, "caret", emptyList(),
)
