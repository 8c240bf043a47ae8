/*
 * Attaches AWT and Swing listeners to components through SwingModifier extensions. Each listener
 * kind has a ListenerRegistration that holds a slot name and its add and remove operations.
 * Overloads that take a ready listener use it through InstanceListenerElement. A matching
 * CallbackRegistration builds a listener from a `current` lookup, and lambda overloads go through
 * LiveCallbackListenerElement. Every listener built here calls current() on each event instead of
 * capturing a callback once. Multi-method listeners take either a bundle object or a positional
 * list whose indices match the overriding methods. Overloads with a (T, E) callback wrap it in
 * ScopedCallback so the handler also gets a typed target.
 */
package org.jetbrains.compose.swing.modifier.listener

import java.awt.Adjustable
import java.awt.Component
import java.awt.Container
import java.awt.ItemSelectable
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.AdjustmentEvent
import java.awt.event.AdjustmentListener
import java.awt.event.ComponentEvent
import java.awt.event.ComponentListener
import java.awt.event.ContainerEvent
import java.awt.event.ContainerListener
import java.awt.event.FocusEvent
import java.awt.event.FocusListener
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import java.awt.event.ItemEvent
import java.awt.event.ItemListener
import java.awt.event.KeyEvent
import java.awt.event.KeyListener
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener
import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.EventObject

import javax.swing.JInternalFrame
import javax.swing.JList
import javax.swing.JTree
import javax.swing.event.CaretEvent
import javax.swing.event.CaretListener
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener
import javax.swing.event.InternalFrameEvent
import javax.swing.event.InternalFrameListener
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener
import javax.swing.event.TreeWillExpandListener
import javax.swing.text.JTextComponent
import javax.swing.tree.ExpandVetoException

import org.jetbrains.compose.swing.modifier.SwingModifier
import kotlin.reflect.KClass

/** Adds and removes listeners of [type] through the component's own `add`/`remove` methods for them. */
private fun <L> listenerMethods(component: Component, type: Class<L>, verb: String): (L) -> Unit {
    // getMethod finds only public methods, inherited ones included, whose single parameter is
    // exactly `type`. For example, verb "add" with ActionListener looks up
    // addActionListener(ActionListener).
    val method = try {
        component.javaClass.getMethod(verb + type.simpleName, type)
    } catch (e: NoSuchMethodException) {
        // A component class without the method fails here with an IllegalStateException that names
        // the class and the listener type. The original NoSuchMethodException is kept as the
        // cause.
        throw IllegalStateException("${component.javaClass.name} takes no ${type.simpleName}", e)
    }
    // The method is looked up once per call of listenerMethods. The returned lambda is bound to
    // this one component and passes the listener as the only argument.
    return { listener -> method.invoke(component, listener) }
}

/**
 * A new registrar is built on every call, so each add or remove through ACTION repeats the
 * reflective lookup for the component it is given.
 */
private fun actionListeners(component: Component) = ActionListenerRegistrar(
    listenerMethods(component, ActionListener::class.java, "add"),
    listenerMethods(component, ActionListener::class.java, "remove"),
)

/**
 * Built the same way as actionListeners, but for the addChangeListener and removeChangeListener
 * pair.
 */
private fun changeListeners(component: Component) = ChangeListenerRegistrar(
    listenerMethods(component, ChangeListener::class.java, "add"),
    listenerMethods(component, ChangeListener::class.java, "remove"),
)

/** The registration of a one-method listener whose events go to the latest callback. */
private fun <T : Component, E, L> callbacksOf(
    registration: ListenerRegistration<T, L>,
    adapt: ((E) -> Unit) -> L,
) = CallbackRegistration<T, (E) -> Unit, L>({ current -> adapt { event -> current()(event) } }, registration)

/**
 * Typed on Component rather than a button class, so any component with public addActionListener
 * and removeActionListener methods can be a target, such as buttons, JComboBox or JTextField.
 */
private val ACTION = ListenerRegistration<Component, ActionListener>(
    "actionListener", { c, l -> actionListeners(c).add(l) }, { c, l -> actionListeners(c).remove(l) },
)
/**
 * callbacksOf wraps `current()(event)` into an ActionListener, so one listener instance forwards
 * to whatever callback current() yields at each event.
 */
private val ACTION_CALLBACKS = callbacksOf(ACTION) { on: (ActionEvent) -> Unit -> ActionListener(on) }

/**
 * The cast to Adjustable is a precondition. A target that does not implement it, unlike
 * JScrollBar, throws ClassCastException when the listener is added or removed.
 */
private val ADJUSTMENT = ListenerRegistration<Component, AdjustmentListener>(
    "adjustmentListener", { c, l -> (c as Adjustable).addAdjustmentListener(l) }, { c, l -> (c as Adjustable).removeAdjustmentListener(l) },
)
private val ADJUSTMENT_CALLBACKS = callbacksOf(ADJUSTMENT) { on: (AdjustmentEvent) -> Unit -> AdjustmentListener(on) }

/**
 * The target type is inferred from the method references, so only JTextComponent subclasses fit.
 */
private val CARET = ListenerRegistration("caretListener", JTextComponent::addCaretListener, JTextComponent::removeCaretListener)
private val CARET_CALLBACKS = callbacksOf(CARET) { on: (CaretEvent) -> Unit -> CaretListener(on) }

/**
 * Resolved by reflection like ACTION, so components that declare their own change-listener
 * methods, such as JSlider, JSpinner or JTabbedPane, all fit under Component.
 */
private val CHANGE = ListenerRegistration<Component, ChangeListener>(
    "changeListener", { c, l -> changeListeners(c).add(l) }, { c, l -> changeListeners(c).remove(l) },
)
private val CHANGE_CALLBACKS = callbacksOf(CHANGE) { on: (ChangeEvent) -> Unit -> ChangeListener(on) }

/**
 * The type arguments are inferred from the Component method references.
 */
private val COMPONENT = ListenerRegistration("componentListener", Component::addComponentListener, Component::removeComponentListener)
/**
 * Each of the four overrides reads current() on its own, so every event goes to the handler in the
 * bundle current at that moment.
 */
private val COMPONENT_CALLBACKS = CallbackRegistration<Component, ComponentCallbacks, ComponentListener>(
    { current ->
        object : ComponentListener {
            // Maps one to one onto the ComponentCallbacks members that componentListener fills in
            // the same order.
            override fun componentResized(e: ComponentEvent) = current().onComponentResized(e)
            override fun componentMoved(e: ComponentEvent) = current().onComponentMoved(e)
            override fun componentShown(e: ComponentEvent) = current().onComponentShown(e)
            override fun componentHidden(e: ComponentEvent) = current().onComponentHidden(e)
        }
    },
    COMPONENT,
)

/**
 * The target must be a Container, because only Container has add/removeContainerListener.
 */
private val CONTAINER = ListenerRegistration("containerListener", Container::addContainerListener, Container::removeContainerListener)
/**
 * Same pattern as COMPONENT_CALLBACKS, with two events.
 */
private val CONTAINER_CALLBACKS = CallbackRegistration<Container, ContainerCallbacks, ContainerListener>(
    { current ->
        object : ContainerListener {
            // Added and removed children go to separate handlers. The single-lambda
            // containerListener passes the same lambda for both.
            override fun componentAdded(e: ContainerEvent) = current().onComponentAdded(e)
            override fun componentRemoved(e: ContainerEvent) = current().onComponentRemoved(e)
        }
    },
    CONTAINER,
)

/** Listens to the document the text component has when the listener is added. */
private val DOCUMENT = ListenerRegistration<JTextComponent, DocumentListener>(
    "documentListener", { c, l -> c.document.addDocumentListener(l) }, { c, l -> c.document.removeDocumentListener(l) },
)
/**
 * The three DocumentListener methods forward to onInsert, onRemove and onChange of the current
 * DocumentCallbacks.
 */
private val DOCUMENT_CALLBACKS = CallbackRegistration<JTextComponent, DocumentCallbacks, DocumentListener>(
    { current ->
        object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) = current().onInsert(e)
            override fun removeUpdate(e: DocumentEvent) = current().onRemove(e)
            override fun changedUpdate(e: DocumentEvent) = current().onChange(e)
        }
    },
    DOCUMENT,
)

/**
 * Limited to JInternalFrame targets by the method references.
 */
private val INTERNAL_FRAME = ListenerRegistration(
    "internalFrameListener", JInternalFrame::addInternalFrameListener, JInternalFrame::removeInternalFrameListener,
)

/** Callbacks in the order opened, closing, closed, iconified, deiconified, activated, deactivated. */
private val INTERNAL_FRAME_CALLBACKS = CallbackRegistration<JInternalFrame, List<(InternalFrameEvent) -> Unit>, InternalFrameListener>(
    { current ->
        object : InternalFrameListener {
            // Each method indexes the list by a fixed position, so the list needs seven entries.
            // For example, a deactivation event calls current()[6]. internalFrameListener always
            // builds a seven-entry list.
            override fun internalFrameOpened(e: InternalFrameEvent) = current()[0](e)
            override fun internalFrameClosing(e: InternalFrameEvent) = current()[1](e)
            override fun internalFrameClosed(e: InternalFrameEvent) = current()[2](e)
            override fun internalFrameIconified(e: InternalFrameEvent) = current()[3](e)
            override fun internalFrameDeiconified(e: InternalFrameEvent) = current()[4](e)
            override fun internalFrameActivated(e: InternalFrameEvent) = current()[5](e)
            override fun internalFrameDeactivated(e: InternalFrameEvent) = current()[6](e)
        }
    },
    INTERNAL_FRAME,
)

/**
 * Casts to ItemSelectable the way ADJUSTMENT casts to Adjustable. Check boxes, buttons and
 * JComboBox qualify.
 */
private val ITEM = ListenerRegistration<Component, ItemListener>(
    "itemListener", { c, l -> (c as ItemSelectable).addItemListener(l) }, { c, l -> (c as ItemSelectable).removeItemListener(l) },
)
private val ITEM_CALLBACKS = callbacksOf(ITEM) { on: (ItemEvent) -> Unit -> ItemListener(on) }

/**
 * JList is star-projected, so a registration serves lists of any element type.
 */
private val LIST_SELECTION = ListenerRegistration<JList<*>, ListSelectionListener>(
    slot = "listSelectionListener",
    add = JList<*>::addListSelectionListener,
    remove = JList<*>::removeListSelectionListener
)

/**
 * A single-method listener written out by hand instead of through callbacksOf. It behaves the same
 * way, calling current() on each selection event.
 */
private val LIST_SELECTION_CALLBACKS = CallbackRegistration<JList<*>, (ListSelectionEvent) -> Unit, ListSelectionListener>(
    { current ->
        ListSelectionListener { event ->
            current().invoke(event)
        }
    },
    LIST_SELECTION
)

/**
 * Registration for the five-method MouseListener on any Component.
 */
private val MOUSE = ListenerRegistration("mouseListener", Component::addMouseListener, Component::removeMouseListener)

/** Callbacks in the order clicked, pressed, released, entered, exited. */
private val MOUSE_CALLBACKS = CallbackRegistration<Component, List<(MouseEvent) -> Unit>, MouseListener>(
    { current ->
        object : MouseListener {
            // Indices 0 to 4 follow the order in the doc comment, and mouseListener builds its
            // list in that same order. A list shorter than the index used fails only when that
            // event fires.
            override fun mouseClicked(e: MouseEvent) = current()[0](e)
            override fun mousePressed(e: MouseEvent) = current()[1](e)
            override fun mouseReleased(e: MouseEvent) = current()[2](e)
            override fun mouseEntered(e: MouseEvent) = current()[3](e)
            override fun mouseExited(e: MouseEvent) = current()[4](e)
        }
    },
    MOUSE,
)

/**
 * Motion events use a separate listener type and slot from MOUSE.
 */
private val MOUSE_MOTION = ListenerRegistration("mouseMotionListener", Component::addMouseMotionListener, Component::removeMouseMotionListener)
private val MOUSE_MOTION_CALLBACKS = CallbackRegistration<Component, List<(MouseEvent) -> Unit>, MouseMotionListener>(
    { current ->
        object : MouseMotionListener {
            // Index 0 is drag and 1 is move, matching mouseMotionListener's listOf(onMouseDragged,
            // onMouseMoved).
            override fun mouseDragged(e: MouseEvent) = current()[0](e)
            override fun mouseMoved(e: MouseEvent) = current()[1](e)
        }
    },
    MOUSE_MOTION,
)

/**
 * MouseWheelListener has one method, so callbacksOf can adapt it directly.
 */
private val MOUSE_WHEEL = ListenerRegistration("mouseWheelListener", Component::addMouseWheelListener, Component::removeMouseWheelListener)
/**
 * The SAM constructor MouseWheelListener(on) turns the forwarding lambda into the listener.
 */
private val MOUSE_WHEEL_CALLBACKS = callbacksOf(MOUSE_WHEEL) { on: (MouseWheelEvent) -> Unit -> MouseWheelListener(on) }

/** A property-change callback that hears the property [name] only, or every property when null. */
private data class PropertyChangeCallback(val name: String?, val onChange: (PropertyChangeEvent) -> Unit) : CallbackBundle

/**
 * The type arguments are explicit and the registration is on Component, which has
 * addPropertyChangeListener.
 */
private val PROPERTY_CHANGE = ListenerRegistration<Component, PropertyChangeListener>(
    "propertyChangeListener", Component::addPropertyChangeListener, Component::removePropertyChangeListener,
)
/**
 * The listener is registered for all properties. Filtering by name happens inside the listener,
 * not in the AWT registration.
 */
private val PROPERTY_CHANGE_CALLBACKS = CallbackRegistration<Component, PropertyChangeCallback, PropertyChangeListener>(
    { current ->
        PropertyChangeListener { event ->
            val callback = current()
            // Filtering by name happens here. PropertyChangeEvent allows a null propertyName, and
            // such an event reaches only callbacks whose name is null. For example, name "enabled"
            // hears an event for "enabled" but not one for "background".
            if (callback.name == null || callback.name == event.propertyName) callback.onChange(event)
        }
    },
    PROPERTY_CHANGE,
)

/**
 * Limited to JTree targets.
 */
private val TREE_EXPANSION = ListenerRegistration("treeExpansionListener", JTree::addTreeExpansionListener, JTree::removeTreeExpansionListener)
private val TREE_EXPANSION_CALLBACKS = CallbackRegistration<JTree, List<(TreeExpansionEvent) -> Unit>, TreeExpansionListener>(
    { current ->
        object : TreeExpansionListener {
            // Index 0 handles expansion and index 1 handles collapse, in the order
            // treeExpansionListener passes them.
            override fun treeExpanded(e: TreeExpansionEvent) = current()[0](e)
            override fun treeCollapsed(e: TreeExpansionEvent) = current()[1](e)
        }
    },
    TREE_EXPANSION,
)

/**
 * TreeSelectionListener has a single method, so it uses callbacksOf.
 */
private val TREE_SELECTION = ListenerRegistration("treeSelectionListener", JTree::addTreeSelectionListener, JTree::removeTreeSelectionListener)
private val TREE_SELECTION_CALLBACKS = callbacksOf(TREE_SELECTION) { on: (TreeSelectionEvent) -> Unit -> TreeSelectionListener(on) }

/**
 * Registers a listener that JTree consults before it expands or collapses a path.
 */
private val TREE_WILL_EXPAND = ListenerRegistration("treeWillExpandListener", JTree::addTreeWillExpandListener, JTree::removeTreeWillExpandListener)

/** A callback answering false vetoes the expansion or collapse. */
private val TREE_WILL_EXPAND_CALLBACKS = CallbackRegistration<JTree, List<(TreeExpansionEvent) -> Boolean>, TreeWillExpandListener>(
    { current ->
        object : TreeWillExpandListener {
            // Throwing ExpandVetoException from this method is how a TreeWillExpandListener
            // refuses the change. JTree then leaves the path as it was.
            override fun treeWillExpand(e: TreeExpansionEvent) {
                if (!current()[0](e)) throw ExpandVetoException(e)
            }

            // The collapse predicate sits at index 1. treeWillExpandListener's defaults return
            // true, so an omitted predicate never vetoes.
            override fun treeWillCollapse(e: TreeExpansionEvent) {
                if (!current()[1](e)) throw ExpandVetoException(e)
            }
        }
    },
    TREE_WILL_EXPAND,
)

/**
 * Targets any Component and hands the lambda straight to ACTION_CALLBACKS as its callback.
 */
fun SwingModifier.actionListener(onAction: (ActionEvent) -> Unit): SwingModifier =
    listener(Component::class, onAction, ACTION_CALLBACKS)

/**
 * The reified overload turns T into T::class and delegates to the KClass form.
 */
inline fun <reified T : Component> SwingModifier.actionListener(noinline onAction: (T, ActionEvent) -> Unit): SwingModifier =
    actionListener(T::class, onAction)

/**
 * Passing (registration, onAction) in this order selects the listener overload that wraps onAction
 * in ScopedCallback.
 */
fun <T : Component> SwingModifier.actionListener(
    targetType: KClass<T>,
    onAction: (T, ActionEvent) -> Unit
): SwingModifier =
    listener(targetType, ACTION_CALLBACKS, onAction)

/**
 * A ready ActionListener is registered as it is, through ACTION rather than ACTION_CALLBACKS.
 */
fun SwingModifier.actionListener(listener: ActionListener): SwingModifier =
    listener(Component::class, listener, ACTION)

/**
 * Requires an Adjustable target at attach time, because ADJUSTMENT casts to it.
 */
fun SwingModifier.adjustmentListener(onAdjustment: (AdjustmentEvent) -> Unit): SwingModifier =
    listener(Component::class, onAdjustment, ADJUSTMENT_CALLBACKS)

/**
 * Registers the given AdjustmentListener instance as it is.
 */
fun SwingModifier.adjustmentListener(listener: AdjustmentListener): SwingModifier =
    listener(Component::class, listener, ADJUSTMENT)

/**
 * The target type is JTextComponent, matching CARET's method references.
 */
fun SwingModifier.caretListener(onCaretUpdate: (CaretEvent) -> Unit): SwingModifier =
    listener(JTextComponent::class, onCaretUpdate, CARET_CALLBACKS)

/**
 * Registers the given CaretListener instance as it is.
 */
fun SwingModifier.caretListener(listener: CaretListener): SwingModifier =
    listener(JTextComponent::class, listener, CARET)

/**
 * Like actionListener, this resolves the listener methods on the target by reflection.
 */
fun SwingModifier.changeListener(onChange: (ChangeEvent) -> Unit): SwingModifier =
    listener(Component::class, onChange, CHANGE_CALLBACKS)

/**
 * The reified form of the KClass overload below.
 */
inline fun <reified T : Component> SwingModifier.changeListener(noinline onChange: (T, ChangeEvent) -> Unit): SwingModifier =
    changeListener(T::class, onChange)

/**
 * The ScopedCallback path hands onChange the target cast to T along with the event.
 */
fun <T : Component> SwingModifier.changeListener(
    targetType: KClass<T>,
    onChange: (T, ChangeEvent) -> Unit
): SwingModifier =
    listener(targetType, CHANGE_CALLBACKS, onChange)

/**
 * Registers the given ChangeListener instance as it is.
 */
fun SwingModifier.changeListener(listener: ChangeListener): SwingModifier =
    listener(Component::class, listener, CHANGE)

/**
 * One lambda is passed as all four handlers, so it receives resized, moved, shown and hidden
 * events alike.
 */
fun SwingModifier.componentListener(onComponentChange: (ComponentEvent) -> Unit): SwingModifier =
    componentListener(onComponentChange, onComponentChange, onComponentChange, onComponentChange)

/**
 * An omitted handler defaults to an empty lambda, so those events are ignored.
 */
fun SwingModifier.componentListener(
    onComponentResized: (ComponentEvent) -> Unit = {},
    onComponentMoved: (ComponentEvent) -> Unit = {},
    onComponentShown: (ComponentEvent) -> Unit = {},
    onComponentHidden: (ComponentEvent) -> Unit = {},
): SwingModifier =
    listener(
        Component::class,
        ComponentCallbacks(onComponentResized, onComponentMoved, onComponentShown, onComponentHidden),
        COMPONENT_CALLBACKS,
    )

/**
 * Registers the given ComponentListener instance as it is.
 */
fun SwingModifier.componentListener(listener: ComponentListener): SwingModifier =
    listener(Component::class, listener, COMPONENT)

/**
 * Both child added and child removed go to onChildrenChange.
 */
fun SwingModifier.containerListener(onChildrenChange: (ContainerEvent) -> Unit): SwingModifier =
    containerListener(onChildrenChange, onChildrenChange)

/**
 * The target is narrowed to Container, so CONTAINER_CALLBACKS can call the container methods.
 */
fun SwingModifier.containerListener(
    onComponentAdded: (ContainerEvent) -> Unit = {},
    onComponentRemoved: (ContainerEvent) -> Unit = {},
): SwingModifier =
    listener(Container::class, ContainerCallbacks(onComponentAdded, onComponentRemoved), CONTAINER_CALLBACKS)

/**
 * Registers the given ContainerListener instance as it is.
 */
fun SwingModifier.containerListener(listener: ContainerListener): SwingModifier =
    listener(Container::class, listener, CONTAINER)

/**
 * The same lambda receives insert, remove and attribute-change events.
 */
fun SwingModifier.documentListener(onDocumentChange: (DocumentEvent) -> Unit): SwingModifier =
    documentListener(onDocumentChange, onDocumentChange, onDocumentChange)

/**
 * The three handlers are bundled in the order insert, remove, change.
 */
fun SwingModifier.documentListener(
    onInsert: (DocumentEvent) -> Unit = {},
    onRemove: (DocumentEvent) -> Unit = {},
    onChange: (DocumentEvent) -> Unit = {},
): SwingModifier =
    listener(JTextComponent::class, DocumentCallbacks(onInsert, onRemove, onChange), DOCUMENT_CALLBACKS)

/**
 * Registers the given DocumentListener instance as it is.
 */
fun SwingModifier.documentListener(listener: DocumentListener): SwingModifier =
    listener(JTextComponent::class, listener, DOCUMENT)

/**
 * Fills all seven positions with one lambda, so every frame event reaches it.
 */
fun SwingModifier.internalFrameListener(onFrameChange: (InternalFrameEvent) -> Unit): SwingModifier =
    internalFrameListener(onFrameChange, onFrameChange, onFrameChange, onFrameChange, onFrameChange, onFrameChange, onFrameChange)

/**
 * The list order here must stay in step with the indices in INTERNAL_FRAME_CALLBACKS. Reordering
 * either side routes events to the wrong handler.
 */
fun SwingModifier.internalFrameListener(
    onFrameOpened: (InternalFrameEvent) -> Unit = {},
    onFrameClosing: (InternalFrameEvent) -> Unit = {},
    onFrameClosed: (InternalFrameEvent) -> Unit = {},
    onFrameIconified: (InternalFrameEvent) -> Unit = {},
    onFrameDeiconified: (InternalFrameEvent) -> Unit = {},
    onFrameActivated: (InternalFrameEvent) -> Unit = {},
    onFrameDeactivated: (InternalFrameEvent) -> Unit = {},
): SwingModifier =
    listener(
        JInternalFrame::class,
        listOf(
            onFrameOpened,
            onFrameClosing,
            onFrameClosed,
            onFrameIconified,
            onFrameDeiconified,
            onFrameActivated,
            onFrameDeactivated,
        ),
        INTERNAL_FRAME_CALLBACKS,
    )

/**
 * Registers the given InternalFrameListener instance as it is.
 */
fun SwingModifier.internalFrameListener(listener: InternalFrameListener): SwingModifier =
    listener(JInternalFrame::class, listener, INTERNAL_FRAME)

/**
 * Requires an ItemSelectable target at attach time, because ITEM casts to it.
 */
fun SwingModifier.itemListener(onItemStateChange: (ItemEvent) -> Unit): SwingModifier =
    listener(Component::class, onItemStateChange, ITEM_CALLBACKS)

/**
 * The reified form of the KClass overload below.
 */
inline fun <reified T : Component> SwingModifier.itemListener(noinline onItemStateChange: (T, ItemEvent) -> Unit): SwingModifier =
    itemListener(T::class, onItemStateChange)

/**
 * Goes through ScopedCallback, so onItemStateChange gets the target as T.
 */
fun <T : Component> SwingModifier.itemListener(
    targetType: KClass<T>,
    onItemStateChange: (T, ItemEvent) -> Unit
): SwingModifier =
    listener(targetType, ITEM_CALLBACKS, onItemStateChange)

/**
 * Registers the given ItemListener instance as it is.
 */
fun SwingModifier.itemListener(listener: ItemListener): SwingModifier =
    listener(Component::class, listener, ITEM)

/**
 * Public, unlike the other registrations, so code outside this file can register key listener
 * instances through the generic listener functions.
 */
public val KEY: ListenerRegistration<Component, KeyListener> = ListenerRegistration<Component, KeyListener>(
    slot = "keyListener",
    add = Component::addKeyListener,
    remove = Component::removeKeyListener
)

/**
 * Each key event reads current() and calls the matching member of KeyCallbacks.
 */
private val KEY_CALLBACKS = CallbackRegistration<Component, KeyCallbacks, KeyListener>(
    { current ->
        object : KeyListener {
            // Typed events go to onKeyTyped.
            override fun keyTyped(event: KeyEvent) {
                current().onKeyTyped(event)
            }

            // Pressed events go to onKeyPressed.
            override fun keyPressed(event: KeyEvent) {
                current().onKeyPressed(event)
            }

            // Released events go to onKeyReleased.
            override fun keyReleased(event: KeyEvent) {
                current().onKeyReleased(event)
            }
        }
    },
    KEY
)

/**
 * Registers the given KeyListener instance as it is.
 */
public fun SwingModifier.keyListener(listener: KeyListener): SwingModifier =
    listener(Component::class, listener, KEY)

/**
 * The one lambda is given as all three handlers, so the declared check below passes.
 */
public fun SwingModifier.keyListener(onKeyEvent: (KeyEvent) -> Unit): SwingModifier =
    keyListener(
        onKeyTyped = onKeyEvent,
        onKeyPressed = onKeyEvent,
        onKeyReleased = onKeyEvent
    )

/**
 * Unlike the other multi-handler overloads, these default to UNDECLARED rather than an empty
 * lambda. That lets the call tell which handlers were given.
 */
public fun SwingModifier.keyListener(
    onKeyTyped: (KeyEvent) -> Unit = UNDECLARED,
    onKeyPressed: (KeyEvent) -> Unit = UNDECLARED,
    onKeyReleased: (KeyEvent) -> Unit = UNDECLARED
): SwingModifier {
    // The condition is true when at least one handler's declared() is true. The check runs before
    // any modifier is built.
    requireAnyDeclared(
        "keyListener",
        onKeyTyped.declared() || onKeyPressed.declared() || onKeyReleased.declared()
    )
    // Handlers left as UNDECLARED are still stored in KeyCallbacks, and KEY_CALLBACKS calls them
    // like any other handler.
    return listener(
        Component::class,
        KeyCallbacks(
            onKeyTyped = onKeyTyped,
            onKeyPressed = onKeyPressed,
            onKeyReleased = onKeyReleased
        ),
        KEY_CALLBACKS
    )
}

/**
 * The star-projected JList::class accepts lists of any element type.
 */
fun SwingModifier.listSelectionListener(onSelectionChange: (ListSelectionEvent) -> Unit): SwingModifier =
    listener(JList::class, onSelectionChange, LIST_SELECTION_CALLBACKS)

/**
 * The reified form, so the callback receives the list as its own subtype T.
 */
inline fun <reified T : JList<*>> SwingModifier.listSelectionListener(noinline onSelectionChange: (T, ListSelectionEvent) -> Unit): SwingModifier =
    listSelectionListener(T::class, onSelectionChange)

/**
 * The ScopedCallback path passes the event's source as T.
 */
fun <T : JList<*>> SwingModifier.listSelectionListener(
    targetType: KClass<T>,
    onSelectionChange: (T, ListSelectionEvent) -> Unit
): SwingModifier =
    listener(targetType, LIST_SELECTION_CALLBACKS, onSelectionChange)

/**
 * Registers the given ListSelectionListener instance as it is.
 */
fun SwingModifier.listSelectionListener(listener: ListSelectionListener): SwingModifier =
    listener(JList::class, listener, LIST_SELECTION)

/**
 * Because of `in T`, a registration for a supertype fits a narrower target. For example,
 * listener<JButton, ActionListener>(l, ACTION) is allowed, since ACTION is declared for Component.
 */
inline fun <reified T : Component, L : Any> SwingModifier.listener(
    instance: L,
    registration: ListenerRegistration<in T, L>,
): SwingModifier =
    listener(T::class, instance, registration)

/**
 * The reified counterpart for callbacks, resolved to the KClass overload below.
 */
inline fun <reified T : Component, C : Any, L> SwingModifier.listener(
    callback: C,
    registration: CallbackRegistration<in T, C, L>,
): SwingModifier =
    listener(T::class, callback, registration)

/**
 * Appends an InstanceListenerElement carrying the target's Java class, the listener and its
 * registration.
 */
fun <T : Component, L : Any> SwingModifier.listener(
    targetType: KClass<T>,
    instance: L,
    registration: ListenerRegistration<in T, L>,
): SwingModifier =
    then(InstanceListenerElement(targetType.java, instance, registration))

/**
 * Appends a LiveCallbackListenerElement. The callback is what the registration's factory later
 * gets back through current().
 */
fun <T : Component, C : Any, L> SwingModifier.listener(
    targetType: KClass<T>,
    callback: C,
    registration: CallbackRegistration<in T, C, L>,
): SwingModifier =
    then(LiveCallbackListenerElement(targetType.java, callback, registration))

/**
 * The registration expects a one-argument (E) -> Unit callback, yet onEvent also receives the
 * target as T: a ScopedCallback passes the event's source as T.
 */
fun <T : Component, E : EventObject, L> SwingModifier.listener(
    targetType: KClass<T>,
    registration: CallbackRegistration<in T, (E) -> Unit, L>,
    onEvent: (T, E) -> Unit,
): SwingModifier =
    listener(targetType, ScopedCallback(targetType, onEvent), registration)

// Callback bundles compare by value, any other callback by identity.
fun sameCallback(first: Any, second: Any): Boolean =
    if (first is CallbackBundle) first == second else first === second

/**
 * The hash agrees with sameCallback: bundles hash by value, everything else by identity. So two
 * callbacks that sameCallback calls equal always hash alike.
 */
fun callbackHash(callback: Any): Int =
    if (callback is CallbackBundle) callback.hashCode() else System.identityHashCode(callback)

/**
 * The same lambda receives clicked, pressed, released, entered and exited events.
 */
fun SwingModifier.mouseListener(onMouseEvent: (MouseEvent) -> Unit): SwingModifier =
    mouseListener(onMouseEvent, onMouseEvent, onMouseEvent, onMouseEvent, onMouseEvent)

/**
 * The list order must match the indices 0 to 4 in MOUSE_CALLBACKS.
 */
fun SwingModifier.mouseListener(
    onMouseClicked: (MouseEvent) -> Unit = {},
    onMousePressed: (MouseEvent) -> Unit = {},
    onMouseReleased: (MouseEvent) -> Unit = {},
    onMouseEntered: (MouseEvent) -> Unit = {},
    onMouseExited: (MouseEvent) -> Unit = {},
): SwingModifier =
    listener(
        Component::class,
        listOf(onMouseClicked, onMousePressed, onMouseReleased, onMouseEntered, onMouseExited),
        MOUSE_CALLBACKS,
    )

/**
 * Registers the given MouseListener instance as it is.
 */
fun SwingModifier.mouseListener(listener: MouseListener): SwingModifier =
    listener(Component::class, listener, MOUSE)

/**
 * Dragging and plain movement both go to onMouseMove.
 */
fun SwingModifier.mouseMotionListener(onMouseMove: (MouseEvent) -> Unit): SwingModifier =
    mouseMotionListener(onMouseMove, onMouseMove)

/**
 * Omitted handlers default to empty lambdas.
 */
fun SwingModifier.mouseMotionListener(
    onMouseDragged: (MouseEvent) -> Unit = {},
    onMouseMoved: (MouseEvent) -> Unit = {},
): SwingModifier =
    listener(Component::class, listOf(onMouseDragged, onMouseMoved), MOUSE_MOTION_CALLBACKS)

/**
 * Registers the given MouseMotionListener instance as it is.
 */
fun SwingModifier.mouseMotionListener(listener: MouseMotionListener): SwingModifier =
    listener(Component::class, listener, MOUSE_MOTION)

/**
 * Wheel events go through MOUSE_WHEEL_CALLBACKS on any Component.
 */
fun SwingModifier.mouseWheelListener(onMouseWheel: (MouseWheelEvent) -> Unit): SwingModifier =
    listener(Component::class, onMouseWheel, MOUSE_WHEEL_CALLBACKS)

/**
 * Registers the given MouseWheelListener instance as it is.
 */
fun SwingModifier.mouseWheelListener(listener: MouseWheelListener): SwingModifier =
    listener(Component::class, listener, MOUSE_WHEEL)

/**
 * Without a name, every bound property's change is reported.
 */
fun SwingModifier.propertyChangeListener(onPropertyChange: (PropertyChangeEvent) -> Unit): SwingModifier =
    listener(Component::class, PropertyChangeCallback(null, onPropertyChange), PROPERTY_CHANGE_CALLBACKS)

/**
 * Only changes of the property [name] are reported.
 */
fun SwingModifier.propertyChangeListener(
    name: String,
    onPropertyChange: (PropertyChangeEvent) -> Unit,
): SwingModifier =
    listener(Component::class, PropertyChangeCallback(name, onPropertyChange), PROPERTY_CHANGE_CALLBACKS)

/**
 * Note the argument order: name comes first, then the reified T::class is passed as targetType.
 */
inline fun <reified T : Component> SwingModifier.propertyChangeListener(
    name: String,
    noinline onPropertyChange: (T, PropertyChangeEvent) -> Unit
): SwingModifier =
    propertyChangeListener(name, T::class, onPropertyChange)

/**
 * The name filter in PROPERTY_CHANGE_CALLBACKS runs first. Only matching events reach
 * ScopedCallback, which supplies the target as T.
 */
fun <T : Component> SwingModifier.propertyChangeListener(
    name: String,
    targetType: KClass<T>,
    onPropertyChange: (T, PropertyChangeEvent) -> Unit
): SwingModifier =
    listener(targetType, PropertyChangeCallback(name, ScopedCallback(targetType, onPropertyChange)), PROPERTY_CHANGE_CALLBACKS)

/**
 * The instance is added directly through PROPERTY_CHANGE, so it hears every property. The named
 * overload below wraps it instead.
 */
fun SwingModifier.propertyChangeListener(listener: PropertyChangeListener): SwingModifier =
    listener(Component::class, listener, PROPERTY_CHANGE)

/**
 * Pairs a property name with an existing PropertyChangeListener, which hears that property only.
 */
fun SwingModifier.propertyChangeListener(name: String, listener: PropertyChangeListener): SwingModifier =
    listener(Component::class, PropertyChangeCallback(name, listener::propertyChange), PROPERTY_CHANGE_CALLBACKS)

/**
 * One lambda receives both expansion and collapse events.
 */
fun SwingModifier.treeExpansionListener(onExpansionChange: (TreeExpansionEvent) -> Unit): SwingModifier =
    treeExpansionListener(onExpansionChange, onExpansionChange)

/**
 * The list order is expand then collapse, matching indices 0 and 1 in TREE_EXPANSION_CALLBACKS.
 */
fun SwingModifier.treeExpansionListener(
    onTreeExpanded: (TreeExpansionEvent) -> Unit = {},
    onTreeCollapsed: (TreeExpansionEvent) -> Unit = {},
): SwingModifier =
    listener(JTree::class, listOf(onTreeExpanded, onTreeCollapsed), TREE_EXPANSION_CALLBACKS)

/**
 * Registers the given TreeExpansionListener instance as it is.
 */
fun SwingModifier.treeExpansionListener(listener: TreeExpansionListener): SwingModifier =
    listener(JTree::class, listener, TREE_EXPANSION)

/**
 * The target is limited to JTree.
 */
fun SwingModifier.treeSelectionListener(onSelectionChange: (TreeSelectionEvent) -> Unit): SwingModifier =
    listener(JTree::class, onSelectionChange, TREE_SELECTION_CALLBACKS)

/**
 * Registers the given TreeSelectionListener instance as it is.
 */
fun SwingModifier.treeSelectionListener(listener: TreeSelectionListener): SwingModifier =
    listener(JTree::class, listener, TREE_SELECTION)

/**
 * One predicate decides both expansion and collapse. Returning false vetoes either one.
 */
fun SwingModifier.treeWillExpandListener(onWillChange: (TreeExpansionEvent) -> Boolean): SwingModifier =
    treeWillExpandListener(onWillChange, onWillChange)

/**
 * Defaults of { true } allow the change, so only supplied predicates can veto.
 */
fun SwingModifier.treeWillExpandListener(
    onWillExpand: (TreeExpansionEvent) -> Boolean = { true },
    onWillCollapse: (TreeExpansionEvent) -> Boolean = { true },
): SwingModifier =
    listener(JTree::class, listOf(onWillExpand, onWillCollapse), TREE_WILL_EXPAND_CALLBACKS)

/**
 * Registers the given TreeWillExpandListener instance as it is. That instance throws
 * ExpandVetoException itself to refuse a change.
 */
fun SwingModifier.treeWillExpandListener(listener: TreeWillExpandListener): SwingModifier =
    listener(JTree::class, listener, TREE_WILL_EXPAND)
