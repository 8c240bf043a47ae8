package org.jetbrains.compose.swing.modifier.listener

import java.awt.Component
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

import javax.swing.JList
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

import org.jetbrains.compose.swing.modifier.SwingModifier
import kotlin.reflect.KClass

/**
 * Every function in this file returns the result of its *Part delegate, passing this as the
 * receiver. No listener state is held in this file.
 */
fun SwingModifier.actionListener(onAction: (ActionEvent) -> Unit): SwingModifier =
    ActionListenerPart.actionListener(this, onAction)

/**
 * This must be inline because T is reified. onAction is noinline so it stays a function object
 * that can be passed on as a value. Lambda arity separates this from the one-argument form: (T,
 * ActionEvent) here, (ActionEvent) above.
 */
inline fun <reified T : Component> SwingModifier.actionListener(noinline onAction: (T, ActionEvent) -> Unit): SwingModifier =
    ActionListenerPart.actionListener(this, onAction)

/**
 * Same as the reified form, but the target type is given as a KClass. Use this where T is not
 * known at the call site, such as from a non-inline generic function.
 */
fun <T : Component> SwingModifier.actionListener(
    targetType: KClass<T>,
    onAction: (T, ActionEvent) -> Unit
): SwingModifier =
    ActionListenerPart.actionListener(this, targetType, onAction)

/**
 * Takes a ready-made ActionListener instead of a lambda, for callers that already hold a listener
 * object.
 */
fun SwingModifier.actionListener(listener: ActionListener): SwingModifier =
    ActionListenerPart.actionListener(this, listener)

fun SwingModifier.adjustmentListener(onAdjustment: (AdjustmentEvent) -> Unit): SwingModifier =
    AdjustmentListenerPart.adjustmentListener(this, onAdjustment)

fun SwingModifier.adjustmentListener(listener: AdjustmentListener): SwingModifier =
    AdjustmentListenerPart.adjustmentListener(this, listener)

fun SwingModifier.caretListener(onCaretUpdate: (CaretEvent) -> Unit): SwingModifier =
    CaretListenerPart.caretListener(this, onCaretUpdate)

fun SwingModifier.caretListener(listener: CaretListener): SwingModifier =
    CaretListenerPart.caretListener(this, listener)

fun SwingModifier.changeListener(onChange: (ChangeEvent) -> Unit): SwingModifier =
    ChangeListenerPart.changeListener(this, onChange)

inline fun <reified T : Component> SwingModifier.changeListener(noinline onChange: (T, ChangeEvent) -> Unit): SwingModifier =
    ChangeListenerPart.changeListener(this, onChange)

fun <T : Component> SwingModifier.changeListener(
    targetType: KClass<T>,
    onChange: (T, ChangeEvent) -> Unit
): SwingModifier =
    ChangeListenerPart.changeListener(this, targetType, onChange)

fun SwingModifier.changeListener(listener: ChangeListener): SwingModifier =
    ChangeListenerPart.changeListener(this, listener)

fun SwingModifier.componentListener(onComponentChange: (ComponentEvent) -> Unit): SwingModifier =
    ComponentListenerPart.componentListener(this, onComponentChange)

/**
 * When only one lambda is passed by position, Kotlin picks the one-callback overload above,
 * because overload resolution prefers a candidate that needs no default values. To target a single
 * method here, name the argument, e.g. onComponentMoved = { ... }. The same applies to every
 * per-method overload in this file.
 */
fun SwingModifier.componentListener(
    onComponentResized: (ComponentEvent) -> Unit = {},
    onComponentMoved: (ComponentEvent) -> Unit = {},
    onComponentShown: (ComponentEvent) -> Unit = {},
    onComponentHidden: (ComponentEvent) -> Unit = {},
): SwingModifier =
    ComponentListenerPart.componentListener(
        this,
        onComponentResized,
        onComponentMoved,
        onComponentShown,
        onComponentHidden,
    )

fun SwingModifier.componentListener(listener: ComponentListener): SwingModifier =
    ComponentListenerPart.componentListener(this, listener)

fun SwingModifier.containerListener(onChildrenChange: (ContainerEvent) -> Unit): SwingModifier =
    ContainerListenerPart.containerListener(this, onChildrenChange)

fun SwingModifier.containerListener(
    onComponentAdded: (ContainerEvent) -> Unit = {},
    onComponentRemoved: (ContainerEvent) -> Unit = {},
): SwingModifier =
    ContainerListenerPart.containerListener(this, onComponentAdded, onComponentRemoved)

fun SwingModifier.containerListener(listener: ContainerListener): SwingModifier =
    ContainerListenerPart.containerListener(this, listener)

fun SwingModifier.documentListener(onDocumentChange: (DocumentEvent) -> Unit): SwingModifier =
    DocumentListenerPart.documentListener(this, onDocumentChange)

/**
 * onChange is a third, separate callback alongside onInsert and onRemove. Each one left out does
 * nothing.
 */
fun SwingModifier.documentListener(
    onInsert: (DocumentEvent) -> Unit = {},
    onRemove: (DocumentEvent) -> Unit = {},
    onChange: (DocumentEvent) -> Unit = {},
): SwingModifier =
    DocumentListenerPart.documentListener(this, onInsert, onRemove, onChange)

fun SwingModifier.documentListener(listener: DocumentListener): SwingModifier =
    DocumentListenerPart.documentListener(this, listener)

fun SwingModifier.focusListener(onFocusChange: (FocusEvent) -> Unit): SwingModifier =
    FocusListenerPart.focusListener(this, onFocusChange)

fun SwingModifier.focusListener(
    onFocusGained: (FocusEvent) -> Unit = {},
    onFocusLost: (FocusEvent) -> Unit = {},
): SwingModifier =
    FocusListenerPart.focusListener(this, onFocusGained, onFocusLost)

fun SwingModifier.focusListener(listener: FocusListener): SwingModifier =
    FocusListenerPart.focusListener(this, listener)

fun SwingModifier.hierarchyListener(onHierarchyChange: (HierarchyEvent) -> Unit): SwingModifier =
    HierarchyListenerPart.hierarchyListener(this, onHierarchyChange)

fun SwingModifier.hierarchyListener(listener: HierarchyListener): SwingModifier =
    HierarchyListenerPart.hierarchyListener(this, listener)

fun SwingModifier.hyperlinkListener(onHyperlinkUpdate: (HyperlinkEvent) -> Unit): SwingModifier =
    HyperlinkListenerPart.hyperlinkListener(this, onHyperlinkUpdate)

fun SwingModifier.hyperlinkListener(listener: HyperlinkListener): SwingModifier =
    HyperlinkListenerPart.hyperlinkListener(this, listener)

fun SwingModifier.internalFrameListener(onFrameChange: (InternalFrameEvent) -> Unit): SwingModifier =
    InternalFrameListenerPart.internalFrameListener(this, onFrameChange)

/**
 * Seven separate callbacks, forwarded in this exact order. The delegate takes them by position, so
 * reordering these parameters without reordering the call would wire handlers to the wrong events.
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
    InternalFrameListenerPart.internalFrameListener(
        this,
        onFrameOpened,
        onFrameClosing,
        onFrameClosed,
        onFrameIconified,
        onFrameDeiconified,
        onFrameActivated,
        onFrameDeactivated,
    )

fun SwingModifier.internalFrameListener(listener: InternalFrameListener): SwingModifier =
    InternalFrameListenerPart.internalFrameListener(this, listener)

fun SwingModifier.itemListener(onItemStateChange: (ItemEvent) -> Unit): SwingModifier =
    ItemListenerPart.itemListener(this, onItemStateChange)

inline fun <reified T : Component> SwingModifier.itemListener(noinline onItemStateChange: (T, ItemEvent) -> Unit): SwingModifier =
    ItemListenerPart.itemListener(this, onItemStateChange)

fun <T : Component> SwingModifier.itemListener(
    targetType: KClass<T>,
    onItemStateChange: (T, ItemEvent) -> Unit
): SwingModifier =
    ItemListenerPart.itemListener(this, targetType, onItemStateChange)

fun SwingModifier.itemListener(listener: ItemListener): SwingModifier =
    ItemListenerPart.itemListener(this, listener)

fun SwingModifier.keyListener(onKeyEvent: (KeyEvent) -> Unit): SwingModifier =
    KeyListenerPart.keyListener(this, onKeyEvent)

fun SwingModifier.keyListener(
    onKeyTyped: (KeyEvent) -> Unit = {},
    onKeyPressed: (KeyEvent) -> Unit = {},
    onKeyReleased: (KeyEvent) -> Unit = {},
): SwingModifier =
    KeyListenerPart.keyListener(this, onKeyTyped, onKeyPressed, onKeyReleased)

fun SwingModifier.keyListener(listener: KeyListener): SwingModifier =
    KeyListenerPart.keyListener(this, listener)

/**
 * The getter reads KeyListenerPart.KEY on every access rather than holding its own copy. The type
 * matches ListenerRegistration<Component, KeyListener>, so it can be passed to listener(instance,
 * registration).
 */
val KEY: ListenerRegistration<Component, KeyListener>
    get() = KeyListenerPart.KEY

fun SwingModifier.listSelectionListener(onSelectionChange: (ListSelectionEvent) -> Unit): SwingModifier =
    ListSelectionListenerPart.listSelectionListener(this, onSelectionChange)

/**
 * T is bounded by JList<*>, not Component, so this form accepts only JList types as the target.
 */
inline fun <reified T : JList<*>> SwingModifier.listSelectionListener(noinline onSelectionChange: (T, ListSelectionEvent) -> Unit): SwingModifier =
    ListSelectionListenerPart.listSelectionListener(this, onSelectionChange)

fun <T : JList<*>> SwingModifier.listSelectionListener(
    targetType: KClass<T>,
    onSelectionChange: (T, ListSelectionEvent) -> Unit
): SwingModifier =
    ListSelectionListenerPart.listSelectionListener(this, targetType, onSelectionChange)

fun SwingModifier.listSelectionListener(listener: ListSelectionListener): SwingModifier =
    ListSelectionListenerPart.listSelectionListener(this, listener)

/**
 * T is reified, so the target type comes from the type argument instead of a KClass parameter.
 * instance is already a listener of type L and is passed through as is.
 */
inline fun <reified T : Component, L : Any> SwingModifier.listener(
    instance: L,
    registration: ListenerRegistration<T, L>,
): SwingModifier =
    ListenerModifiersPart.listener(this, instance, registration)

/**
 * callback has type C and the registration turns it into a listener of type L. This file performs
 * no conversion itself.
 */
inline fun <reified T : Component, C : Any, L : Any> SwingModifier.listener(
    callback: C,
    registration: CallbackRegistration<T, C, L>,
): SwingModifier =
    ListenerModifiersPart.listener(this, callback, registration)

fun <T : Component, L : Any> SwingModifier.listener(
    targetType: KClass<T>,
    instance: L,
    registration: ListenerRegistration<T, L>,
): SwingModifier =
    ListenerModifiersPart.listener(this, targetType, instance, registration)

fun <T : Component, C : Any, L : Any> SwingModifier.listener(
    targetType: KClass<T>,
    callback: C,
    registration: CallbackRegistration<T, C, L>,
): SwingModifier =
    ListenerModifiersPart.listener(this, targetType, callback, registration)

/**
 * The registration expects a one-argument (E) -> Unit callback, yet onEvent also receives the
 * target as T. Bridging the two is left to ListenerModifiersPart.listener.
 */
fun <T : Component, E : EventObject, L : Any> SwingModifier.listener(
    targetType: KClass<T>,
    registration: CallbackRegistration<T, (E) -> Unit, L>,
    onEvent: (T, E) -> Unit,
): SwingModifier =
    ListenerModifiersPart.listener(this, targetType, registration, onEvent)

/**
 * Both sameCallback and callbackHash forward to ListenerModifiersPart. Any rule for comparing
 * callbacks lives there, so change it there and not here.
 */
fun sameCallback(first: Any, second: Any): Boolean =
    ListenerModifiersPart.sameCallback(first, second)

fun callbackHash(callback: Any): Int =
    ListenerModifiersPart.callbackHash(callback)

fun SwingModifier.mouseListener(onMouseEvent: (MouseEvent) -> Unit): SwingModifier =
    MouseListenerPart.mouseListener(this, onMouseEvent)

/**
 * The five callbacks are forwarded by position in the order declared. Keep the parameter list and
 * the call in step.
 */
fun SwingModifier.mouseListener(
    onMouseClicked: (MouseEvent) -> Unit = {},
    onMousePressed: (MouseEvent) -> Unit = {},
    onMouseReleased: (MouseEvent) -> Unit = {},
    onMouseEntered: (MouseEvent) -> Unit = {},
    onMouseExited: (MouseEvent) -> Unit = {},
): SwingModifier =
    MouseListenerPart.mouseListener(
        this,
        onMouseClicked,
        onMousePressed,
        onMouseReleased,
        onMouseEntered,
        onMouseExited,
    )

fun SwingModifier.mouseListener(listener: MouseListener): SwingModifier =
    MouseListenerPart.mouseListener(this, listener)

fun SwingModifier.mouseMotionListener(onMouseMove: (MouseEvent) -> Unit): SwingModifier =
    MouseMotionListenerPart.mouseMotionListener(this, onMouseMove)

fun SwingModifier.mouseMotionListener(
    onMouseDragged: (MouseEvent) -> Unit = {},
    onMouseMoved: (MouseEvent) -> Unit = {},
): SwingModifier =
    MouseMotionListenerPart.mouseMotionListener(this, onMouseDragged, onMouseMoved)

fun SwingModifier.mouseMotionListener(listener: MouseMotionListener): SwingModifier =
    MouseMotionListenerPart.mouseMotionListener(this, listener)

fun SwingModifier.mouseWheelListener(onMouseWheel: (MouseWheelEvent) -> Unit): SwingModifier =
    MouseWheelListenerPart.mouseWheelListener(this, onMouseWheel)

fun SwingModifier.mouseWheelListener(listener: MouseWheelListener): SwingModifier =
    MouseWheelListenerPart.mouseWheelListener(this, listener)

/**
 * Without a name, this goes to the one-argument PropertyChangeListenerPart overload.
 */
fun SwingModifier.propertyChangeListener(onPropertyChange: (PropertyChangeEvent) -> Unit): SwingModifier =
    PropertyChangeListenerPart.propertyChangeListener(this, onPropertyChange)

/**
 * The property name is passed through to PropertyChangeListenerPart unchanged; this file applies
 * no filtering of its own.
 */
fun SwingModifier.propertyChangeListener(
    name: String,
    onPropertyChange: (PropertyChangeEvent) -> Unit,
): SwingModifier =
    PropertyChangeListenerPart.propertyChangeListener(this, name, onPropertyChange)

inline fun <reified T : Component> SwingModifier.propertyChangeListener(
    name: String,
    noinline onPropertyChange: (T, PropertyChangeEvent) -> Unit
): SwingModifier =
    PropertyChangeListenerPart.propertyChangeListener(this, name, onPropertyChange)

/**
 * name comes before targetType here, while the other KClass overloads take targetType first. Keep
 * call sites in this order.
 */
fun <T : Component> SwingModifier.propertyChangeListener(
    name: String,
    targetType: KClass<T>,
    onPropertyChange: (T, PropertyChangeEvent) -> Unit
): SwingModifier =
    PropertyChangeListenerPart.propertyChangeListener(this, name, targetType, onPropertyChange)

fun SwingModifier.propertyChangeListener(listener: PropertyChangeListener): SwingModifier =
    PropertyChangeListenerPart.propertyChangeListener(this, listener)

/**
 * Pairs a property name with an existing PropertyChangeListener, forwarded together to the
 * delegate.
 */
fun SwingModifier.propertyChangeListener(name: String, listener: PropertyChangeListener): SwingModifier =
    PropertyChangeListenerPart.propertyChangeListener(this, name, listener)

fun SwingModifier.treeExpansionListener(onExpansionChange: (TreeExpansionEvent) -> Unit): SwingModifier =
    TreeExpansionListenerPart.treeExpansionListener(this, onExpansionChange)

fun SwingModifier.treeExpansionListener(
    onTreeExpanded: (TreeExpansionEvent) -> Unit = {},
    onTreeCollapsed: (TreeExpansionEvent) -> Unit = {},
): SwingModifier =
    TreeExpansionListenerPart.treeExpansionListener(this, onTreeExpanded, onTreeCollapsed)

fun SwingModifier.treeExpansionListener(listener: TreeExpansionListener): SwingModifier =
    TreeExpansionListenerPart.treeExpansionListener(this, listener)

fun SwingModifier.treeSelectionListener(onSelectionChange: (TreeSelectionEvent) -> Unit): SwingModifier =
    TreeSelectionListenerPart.treeSelectionListener(this, onSelectionChange)

fun SwingModifier.treeSelectionListener(listener: TreeSelectionListener): SwingModifier =
    TreeSelectionListenerPart.treeSelectionListener(this, listener)

/**
 * A single callback that must return a Boolean; like the other one-callback forms, it wins over
 * the two-callback overload below when one lambda is passed by position.
 */
fun SwingModifier.treeWillExpandListener(onWillChange: (TreeExpansionEvent) -> Boolean): SwingModifier =
    TreeWillExpandListenerPart.treeWillExpandListener(this, onWillChange)

/**
 * The defaults are { true } instead of {} because these callbacks must return a Boolean. An
 * omitted callback always answers true.
 */
fun SwingModifier.treeWillExpandListener(
    onWillExpand: (TreeExpansionEvent) -> Boolean = { true },
    onWillCollapse: (TreeExpansionEvent) -> Boolean = { true },
): SwingModifier =
    TreeWillExpandListenerPart.treeWillExpandListener(this, onWillExpand, onWillCollapse)

fun SwingModifier.treeWillExpandListener(listener: TreeWillExpandListener): SwingModifier =
    TreeWillExpandListenerPart.treeWillExpandListener(this, listener)
