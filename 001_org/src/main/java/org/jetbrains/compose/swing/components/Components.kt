/*
 * Composable wrappers that declare Swing combo boxes, layers, progress bars, sliders and spinners
 * as SwingNode instances, each with a factory, a modifier and an update block of per-property
 * setters. Overloads that take a plain value and a callback keep a MirrorState. User changes flow
 * out through a listener that reports into the mirror, and the declared value flows back in
 * through setters that write under the same mirror. Overloads that take a Swing model or raw
 * listener skip the mirror and hand the model straight to the component. The private ComboBoxNode,
 * LayerNode, SliderNode and SpinnerNode helpers hold the setters these overloads share.
 * ComboBoxNode and SliderNode run the caller's update block before their shared setters, while
 * LayerNode sets the declaration first.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import java.awt.BorderLayout
import java.awt.AWTEvent
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.event.ActionListener
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.util.Calendar
import java.util.Date
import javax.swing.BoundedRangeModel
import javax.swing.ComboBoxModel
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLayer
import javax.swing.JPanel
import javax.swing.JSlider
import javax.swing.JSpinner
import javax.swing.SpinnerDateModel
import javax.swing.SpinnerModel
import javax.swing.SpinnerNumberModel
import javax.swing.plaf.ComponentUI
import javax.swing.event.ChangeListener
import javax.swing.plaf.LayerUI
import org.jetbrains.compose.swing.annotations.AWTEventMask
import org.jetbrains.compose.swing.annotations.CalendarField
import org.jetbrains.compose.swing.annotations.Orientation
import org.jetbrains.compose.swing.components.selection.ListItemScope
import org.jetbrains.compose.swing.components.selection.declaredListItemRenderer
import org.jetbrains.compose.swing.components.selection.rememberListItemRenderer
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.modifier.listener.changeListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare
import org.jetbrains.compose.swing.node.rememberMirrorState
import org.jetbrains.compose.swing.node.report
import org.jetbrains.compose.swing.node.set
import org.jetbrains.compose.swing.setContentAsInteropHost

/**
 * A combo box over a list of items, with the selection held by the caller. A user choice goes to
 * onSelectionChange, and a committed edit in an editable box goes to onValueCommit as text. The
 * shown selection is then set back to the declared selectedItem.
 */
@Composable
public fun <T> ComboBox(
    items: List<T>,
    selectedItem: T?,
    onSelectionChange: (T?) -> Unit,
    modifier: SwingModifier? = null,
    editable: Boolean = false,
    onValueCommit: ((String) -> Unit)? = null,
    maximumRowCount: Int? = null,
    itemContent: (@Composable ListItemScope.(item: T) -> Unit)? = null
) {
    // The listener reports into this mirror, and the setters below write the declared selection
    // through it. Both sides of the selection meet here.
    val mirror = rememberMirrorState<Any?>(selectedItem)
    // Rebuilt only when items changes by equality, so an equal new list keeps the same model and
    // its selection. The cast lets a list of any element type become the model's array.
    @Suppress("UNCHECKED_CAST")
    val model = remember(items) { DefaultComboBoxModel((items as List<Any>).toTypedArray()) }
    // The listener distinguishes an edit commit from a selection by the action command. Any other
    // event that passes neither branch is dropped.
    ComboBoxNode(
        (modifier ?: SwingModifier).actionListener<JComboBox<*>> { combo, event ->
            when {
                // An edit the user commits is no item: the caller gets its text, and the box
                // settles back to the declared selection.
                event.actionCommand == EDIT_COMMITTED -> mirror.report { onValueCommit?.invoke(combo.editor.item?.toString().orEmpty()) }
                // A selection is reported only if it is one of the items or is cleared. For
                // example, an editable box where the user typed "abc" has selectedIndex -1 and a
                // non-null selectedItem, so nothing is reported.
                combo.selectedIndex >= 0 || combo.selectedItem == null ->
                    @Suppress("UNCHECKED_CAST") mirror.report(combo.selectedItem) { onSelectionChange(it as T?) }
            }
        },
        editable, maximumRowCount, itemContent,
    ) {
        // A new model shows its first item: the declared one is selected in it before it is shown.
        set(model) { items -> mirror.write { items.selectedItem = selectedItem; this.model = items } }
        // Keeps the box's selectedItem on the declared item after each composition, reading it
        // back with the getter to compare through the mirror.
        declare(selectedItem, mirror, { it.selectedItem }, { combo, item -> combo.selectedItem = item })
    }
}

/**
 * The same list-backed combo box, but every action event goes to the caller's ActionListener
 * unfiltered, while the selection is still held to selectedItem through the mirror.
 */
@Composable
public fun <T> ComboBox(
    items: List<T>,
    selectedItem: T?,
    actionListener: ActionListener,
    modifier: SwingModifier? = null,
    editable: Boolean = false,
    maximumRowCount: Int? = null,
    itemContent: (@Composable ListItemScope.(item: T) -> Unit)? = null
) {
    val mirror = rememberMirrorState<Any?>(selectedItem)
    // Keyed on items as in the callback overload: only an unequal list gives a new model.
    @Suppress("UNCHECKED_CAST")
    val model = remember(items) { DefaultComboBoxModel((items as List<Any>).toTypedArray()) }
    // A new model is given the declared selection before it is installed, so it does not show its
    // own first item in between.
    ComboBoxNode((modifier ?: SwingModifier).actionListener(actionListener), editable, maximumRowCount, itemContent) {
        set(model) { items -> mirror.write { items.selectedItem = selectedItem; this.model = items } }
        declare(selectedItem, mirror, { it.selectedItem }, { combo, item -> combo.selectedItem = item })
    }
}

/**
 * A combo box over a caller-owned ComboBoxModel. The selection lives in the model, and no mirror
 * is kept. onSelectionChange receives the selected index, which is -1 when nothing in the model is
 * selected.
 */
@Composable
public fun <T> ComboBox(
    model: ComboBoxModel<T>,
    modifier: SwingModifier? = null,
    onSelectionChange: ((Int) -> Unit)? = null,
    editable: Boolean = false,
    onValueCommit: ((String) -> Unit)? = null,
    maximumRowCount: Int? = null,
    itemContent: (@Composable ListItemScope.(item: T) -> Unit)? = null
) {
    // Edit commits and selections are told apart as in the list overload. Here every non-edit
    // event reports an index, with no filtering on -1.
    ComboBoxNode(
        (modifier ?: SwingModifier).actionListener<JComboBox<*>> { combo, event ->
            if (event.actionCommand == EDIT_COMMITTED) onValueCommit?.invoke(combo.editor.item?.toString().orEmpty())
            else onSelectionChange?.invoke(combo.selectedIndex)
        },
        editable, maximumRowCount, itemContent,
    ) {
        set(model, ComboBoxModelSetter())
    }
}

/**
 * A caller-owned ComboBoxModel with raw action events forwarded to the caller's listener
 * unchanged.
 */
@Composable
public fun <T> ComboBox(
    model: ComboBoxModel<T>,
    actionListener: ActionListener,
    modifier: SwingModifier? = null,
    editable: Boolean = false,
    maximumRowCount: Int? = null,
    itemContent: (@Composable ListItemScope.(item: T) -> Unit)? = null
) {
    ComboBoxNode((modifier ?: SwingModifier).actionListener(actionListener), editable, maximumRowCount, itemContent) {
        set(model, ComboBoxModelSetterAlt())
    }
}

/**
 * A layer that can draw on itself and/or react to mouse events.
 *
 * @param modifier Modifier for this component.
 * @param onPaint Optional callback to draw on the layer.
 * @param onMouseEvent Optional callback to react to mouse events, like presses and releases.
 * @param onMouseMotionEvent Optional callback to react to mouse motion events, like moving or dragging.
 * @param onMouseWheelEvent Optional callback to react to mouse wheel events, like scrolling.
 * @param content Content(s) to draw into this layer.
 *
 * @see LayerUI
 */
@Composable
public fun Layer(
    modifier: SwingModifier? = null,
    onPaint: ((g: Graphics2D, width: Int, height: Int, paintContent: () -> Unit) -> Unit)? = null,
    onMouseEvent: ((MouseEvent) -> Unit)? = null,
    onMouseMotionEvent: ((MouseEvent) -> Unit)? = null,
    onMouseWheelEvent: ((MouseWheelEvent) -> Unit)? = null,
    content: @Composable LayerScope.() -> Unit
) {
    // One layer UI for the layer's life; the callbacks declared here are swapped into it, and the
    // state onPaint reads repaints the layer when it changes.
    val delegate = remember { CallbackLayerUI() }
    // Recomputed only when onPaint changes identity. A null onPaint gives a null paint, which the
    // update below passes on as null.
    val paint = remember(onPaint) {
        // The wrapped callback receives the layer's current width and height on each paint. Its
        // paintContent argument calls the layer UI's paint for this layer with the same Graphics.
        onPaint?.let { onPaint ->
            { layer: Component?, _: Component?, g: Graphics, ui: ComponentUI? ->
                // paintContent draws the wrapped content: the UI paints it when called back from here.
                onPaint(g as Graphics2D, layer!!.width, layer.height) { ui!!.paint(g, layer as JComponent) }
            }
        }
    }
    // Mouse events are only requested when at least one mouse callback is set
    val hasMouseCallback = (onMouseEvent != null) || (onMouseMotionEvent != null) || (onMouseWheelEvent != null)
    // Callbacks that were not given become no-ops, so the delegate always has all three. For
    // example, with only onMouseWheelEvent set, presses and motion still arrive but do nothing.
    val callbacks = if (hasMouseCallback) LayerCallbacks(onMouseEvent ?: {}, onMouseMotionEvent ?: {}, onMouseWheelEvent ?: {}) else null
    // All three mouse masks are requested together whenever any callback is set, and the mask is
    // null when none is set.
    val eventMask = (AWTEvent.MOUSE_EVENT_MASK or AWTEvent.MOUSE_MOTION_EVENT_MASK or AWTEvent.MOUSE_WHEEL_EVENT_MASK)
        .takeIf { hasMouseCallback }
    // The declaration pairs the long-lived delegate with the mask. The modifier element and both
    // updates point at that same delegate, so swapping callbacks never replaces the layer UI.
    LayerNode(LayerDeclaration(delegate, eventMask), (modifier ?: SwingModifier).then(PaintObserverElement(delegate)), {
        set(callbacks, LayerCallbacksUpdate(delegate))
        set(paint, LayerOnPaintUpdate(delegate))
    }, content)
}


/**
 * A layer driven by a caller-supplied LayerUI and event mask. It declares nothing beyond the
 * LayerDeclaration itself.
 */
@Composable
public fun <V : Component> Layer(
    ui: LayerUI<in V>,
    modifier: SwingModifier? = null,
    @AWTEventMask eventMask: Long? = null,
    content: @Composable LayerScope.() -> Unit,
) {
    // EmptyLayerUpdate adds no setters after the declaration that LayerNode sets.
    LayerNode(LayerDeclaration(ui, eventMask), modifier ?: SwingModifier, EmptyLayerUpdate, content)
}

/**
 * A progress bar over plain bounds and a value. The minimum and maximum setters are also given the
 * declared value, and they run before the value setter.
 */
@Composable
public fun ProgressBar(
    value: Int,
    modifier: SwingModifier? = null,
    min: Int = 0,
    max: Int = 100,
    indeterminate: Boolean = false,
    @Orientation orientation: Int = Orientation.Horizontal,
    stringPainted: Boolean = false,
    string: String? = null
) {
    // Setter order matters here: min, then max, then value, so each setter sees the bounds
    // declared in this pass.
    SwingNode(
        factory = ProgressBarCreator,
        modifier = modifier ?: SwingModifier,
        update = {
            set(min, ProgressBarMinimumSetter(value))
            set(max, ProgressBarMaximumSetter(value))
            set(value, ProgressBarValueSetter())
            set(indeterminate, ProgressBarIndeterminateSetter())
            set(orientation, ProgressBarOrientationSetter())
            set(stringPainted, ProgressBarStringPaintedSetter())
            set(string, ProgressBarStringSetter())
        },
    )
}

/**
 * A progress bar over a caller-owned BoundedRangeModel, so the range and value come only from the
 * model.
 */
@Composable
public fun ProgressBar(
    model: BoundedRangeModel,
    modifier: SwingModifier? = null,
    indeterminate: Boolean = false,
    @Orientation orientation: Int = Orientation.Horizontal,
    stringPainted: Boolean = false,
    string: String? = null
) {
    SwingNode(
        factory = ProgressBarCreator,
        modifier = modifier ?: SwingModifier,
        update = {
            set(model, ProgressBarModelSetter())
            set(indeterminate, ProgressBarNodeIndeterminateSetter())
            set(orientation, ProgressBarNodeOrientationSetter())
            set(stringPainted, ProgressBarStringPainted())
            set(string, ProgressBarNodeStringSetter())
        },
    )
}

/**
 * A slider whose value is held by the caller. Drags reach onValueChange and, through the channel,
 * onValueSettled. The declared min, max and value are written back through the mirror.
 */
@Composable
public fun Slider(
    value: Int,
    onValueChange: (Int) -> Unit,
    modifier: SwingModifier? = null,
    onValueSettled: ((Int) -> Unit)? = null,
    min: Int = 0,
    max: Int = 100,
    @Orientation orientation: Int = Orientation.Horizontal,
    inverted: Boolean = false,
    majorTickSpacing: Int = 0,
    minorTickSpacing: Int = majorTickSpacing,
    paintTicks: Boolean = false,
    paintLabels: Boolean = false,
    labels: Map<Int, String>? = null,
    snapToTicks: Boolean = true
) {
    // Shared by the channel that publishes user changes and by the writers for min, max and value.
    val mirror = rememberMirrorState(value)
    // One channel per mirror, starting from the value at first composition. Later values reach it
    // through the listener and the mirror, not through this key.
    val channel = remember(mirror) { SliderValueChannel(mirror, value) }
    // Each change event is published with the current callbacks. A null onValueSettled becomes a
    // no-op, so the channel always has both.
    SliderNode(
        (modifier ?: SwingModifier).changeListener<JSlider> { slider, _ -> channel.publish(slider, onValueChange, onValueSettled ?: {}) },
        min, max, orientation, inverted, majorTickSpacing, minorTickSpacing, paintTicks, paintLabels, labels, snapToTicks,
    ) {
        set(min) { mirror.write(SliderSetMinimum(this, it)) }
        set(max) { mirror.write(SliderSetMaximum(this, it)) }
        set(value, SliderValueWriter1(mirror))
    }
}

/**
 * The same slider, but change events go to the caller's ChangeListener. The mirror only guards the
 * writes of min, max and value.
 */
@Composable
public fun Slider(
    value: Int,
    changeListener: ChangeListener,
    modifier: SwingModifier? = null,
    min: Int = 0,
    max: Int = 100,
    @Orientation orientation: Int = Orientation.Horizontal,
    inverted: Boolean = false,
    majorTickSpacing: Int = 0,
    minorTickSpacing: Int = majorTickSpacing,
    paintTicks: Boolean = false,
    paintLabels: Boolean = false,
    labels: Map<Int, String>? = null,
    snapToTicks: Boolean = true
) {
    // Used only by the writers below, since the caller's listener does not report into it.
    val mirror = rememberMirrorState(value)
    SliderNode(
        (modifier ?: SwingModifier).changeListener(changeListener),
        min, max, orientation, inverted, majorTickSpacing, minorTickSpacing, paintTicks, paintLabels, labels, snapToTicks,
    ) {
        set(min) { mirror.write(SliderSetMinimumAlt(this, it)) }
        set(max) { mirror.write(SliderSetMaximumAlt(this, it)) }
        set(value, SliderValueWriter2(mirror))
    }
}

/**
 * A slider over a caller-owned BoundedRangeModel. A channel without a mirror still splits change
 * events into onValueChange and onValueSettled.
 */
@Composable
public fun Slider(
    model: BoundedRangeModel,
    modifier: SwingModifier? = null,
    onValueChange: ((Int) -> Unit)? = null,
    onValueSettled: ((Int) -> Unit)? = null,
    @Orientation orientation: Int = Orientation.Horizontal,
    inverted: Boolean = false,
    majorTickSpacing: Int = 0,
    minorTickSpacing: Int = majorTickSpacing,
    paintTicks: Boolean = false,
    paintLabels: Boolean = false,
    labels: Map<Int, String>? = null,
    snapToTicks: Boolean = true
) {
    // The channel is rebuilt for each new model and starts from that model's value. With no
    // mirror, nothing is written back.
    val channel = remember(model) { SliderValueChannel(null, model.value) }
    // The model's minimum and maximum are read during composition and passed alongside the model
    // to the update.
    SwingNode(
        factory = SliderFactory,
        modifier = (modifier ?: SwingModifier).changeListener<JSlider> { slider, _ ->
            channel.publish(slider, onValueChange ?: {}, onValueSettled ?: {})
        },
        update = ModelSliderNodeContent(
            majorTickSpacing, minorTickSpacing, snapToTicks, orientation, inverted, paintTicks, labels,
            model.minimum, model.maximum, paintLabels, model,
        ),
    )
}


/**
 * A model-backed slider whose change events go unfiltered to the caller's ChangeListener.
 */
@Composable
public fun Slider(
    model: BoundedRangeModel,
    changeListener: ChangeListener,
    modifier: SwingModifier? = null,
    @Orientation orientation: Int = Orientation.Horizontal,
    inverted: Boolean = false,
    majorTickSpacing: Int = 0,
    minorTickSpacing: Int = majorTickSpacing,
    paintTicks: Boolean = false,
    paintLabels: Boolean = false,
    labels: Map<Int, String>? = null,
    snapToTicks: Boolean = true
) {
    SwingNode(
        factory = SliderFactory,
        modifier = (modifier ?: SwingModifier).changeListener(changeListener),
        update = ModelSliderNodeContent(
            majorTickSpacing, minorTickSpacing, snapToTicks, orientation, inverted, paintTicks, labels,
            model.minimum, model.maximum, paintLabels, model,
        ),
    )
}

/**
 * A numeric spinner over a SpinnerNumberModel owned by this composable. Bounds and step are
 * written through the mirror, and the class of the declared value is passed on to the node.
 */
@Composable
public fun Spinner(
    value: Number,
    onValueChange: (Number) -> Unit,
    modifier: SwingModifier? = null,
    min: Number? = null,
    max: Number? = null,
    step: Number? = null,
    format: String? = null,
    editor: (@Composable () -> Unit)? = null
) {
    // Created once for the composable's life and never replaced. Later bounds, step and value
    // changes are applied to this same model.
    val model = remember { SpinnerNumberModel() }
    // Shared by the change listener in SpinnerNode and by the bound, step and value writes below.
    val mirror = rememberMirrorState<Any?>(value)
    // The user's value is cast back to Number. value.javaClass passes, for example, Integer for 5
    // and Double for 5.0.
    SpinnerNode(model, mirror, { onValueChange(it as Number) }, modifier, format, editor, value.javaClass) { spinner ->
        spinner.set(min, SpinnerMinimumUpdate(mirror, model))
        // A null min or max is passed on as null, and the update decides what that means for the
        // model's bound.
        spinner.set(max, SpinnerMaximumUpdate(mirror, model))
        // A missing step defaults to the Int 1, whatever the class of the value.
        spinner.set(step ?: 1, SpinnerStepSizeUpdate(mirror, model))
        // Keeps the spinner's value on the declared value through the mirror, using JSpinner's own
        // getter and setter.
        spinner.declare<JSpinner, Any?>(value, mirror, JSpinner::getValue, JSpinner::setValue)
    }
}

/**
 * A date spinner over a SpinnerDateModel created once for the composable's life. It spins the
 * given calendar field, which defaults to the day of the month.
 */
@Composable
public fun Spinner(
    value: Date,
    onValueChange: (Date) -> Unit,
    modifier: SwingModifier? = null,
    start: Date? = null,
    end: Date? = null,
    @CalendarField calendarField: Int = Calendar.DAY_OF_MONTH,
    format: String? = null,
    editor: (@Composable () -> Unit)? = null
) {
    val model = remember { SpinnerDateModel() }
    // The mirror starts at the declared date and is shared by the change listener and the start,
    // end and field writes.
    val mirror = rememberMirrorState<Any?>(value)
    // Date's class is passed as the value class, since every value of this spinner is a Date.
    SpinnerNode(model, mirror, { onValueChange(it as Date) }, modifier, format, editor, Date::class.java) { spinner ->
        spinner.set(start, SpinnerStartDateUpdate(mirror, model))
        spinner.set(end, SpinnerEndDateUpdate(mirror, model))
        spinner.set(calendarField, SpinnerCalendarFieldUpdate(mirror, model))
        // The declared date is set last, after the range and calendar field for this pass have
        // been applied.
        spinner.declare<JSpinner, Any?>(value, mirror, JSpinner::getValue, JSpinner::setValue)
    }
}

/**
 * A spinner that steps through a list of items. A null value shows the first item, and the choice
 * goes to onValueChange cast to T.
 */
@Composable
public fun <T> Spinner(
    items: List<T>,
    value: T?,
    onValueChange: (T) -> Unit,
    modifier: SwingModifier? = null,
    editor: (@Composable () -> Unit)? = null
) {
    // Created from the first items and kept. Later lists reach this model only through
    // SpinnerListItemsUpdate.
    val model = remember { ListSpinnerModel<Any?>(items) }
    // For example, a null value with items [a, b] shows a. A null value with an empty list leaves
    // nothing to show.
    val shown = value ?: items.firstOrNull()
    val mirror = rememberMirrorState<Any?>(shown)
    // The cast is unchecked because the model hands back untyped values. No value class or format
    // is given, so neither reaches the editor here.
    @Suppress("UNCHECKED_CAST")
    SpinnerNode(model, mirror, { onValueChange(it as T) }, modifier, null, editor, null) { spinner ->
        spinner.set(items, SpinnerListItemsUpdate(mirror, model))
        // New items start at the first one: the declared item is shown among them again.
        spinner.set(items) { mirror.write { if (shown != null) this.value = shown } }
        // Declares the item actually shown, which is the fallback first item when value is null,
        // so the mirror compares against what the spinner displays.
        spinner.declare<JSpinner, Any?>(shown, mirror, JSpinner::getValue, JSpinner::setValue)
    }
}

/**
 * A spinner over a caller-owned SpinnerModel with raw change events and no mirror or value
 * callback.
 */
@Composable
public fun Spinner(
    model: SpinnerModel,
    changeListener: ChangeListener,
    modifier: SwingModifier? = null,
    format: String? = null,
    editor: (@Composable () -> Unit)? = null
) {
    // The caller's listener is attached here, because SpinnerNode adds its own listener only when
    // both a mirror and a callback are given.
    SpinnerNode(model, null, null, (modifier ?: SwingModifier).changeListener(changeListener), format, editor, null, SpinnerNodeUpdate)
}

/** The action command of a combo box whose editor committed an edit. */
private const val EDIT_COMMITTED = "comboBoxEdited"

/**
 * Builds the JComboBox node shared by all overloads. The caller's update runs first, then editable
 * and maximumRowCount. A null maximumRowCount leaves the box's current count untouched.
 */
@Composable
private fun <T> ComboBoxNode(
    modifier: SwingModifier,
    editable: Boolean,
    maximumRowCount: Int?,
    itemContent: (@Composable ListItemScope.(item: T) -> Unit)?,
    update: SwingNodeUpdater<JComboBox<Any>>.() -> Unit,
) {
    // A renderer exists only when itemContent is given. Without one, the modifier is given a null
    // renderer.
    val renderer = itemContent?.let { rememberListItemRenderer(null as Class<*>?, it) }
    SwingNode(
        factory = ComboBoxFactory,
        modifier = modifier.declaredListItemRenderer(renderer),
        update = {
            update()
            set(editable, ComboBoxEditableSetter())
            set(maximumRowCount) { if (it != null) this.maximumRowCount = it }
        },
    )
}

/** A layer node: its children are its view and its glass pane, in their slots. */
@Composable
private fun LayerNode(
    declaration: LayerDeclaration<*>,
    modifier: SwingModifier,
    update: SwingNodeUpdater<JLayer<Component>>.() -> Unit,
    content: @Composable LayerScope.() -> Unit,
) {
    // The declaration is set before the caller's update, so the callback and paint setters act on
    // the layer UI it installs.
    SwingNode(
        factory = { JLayer<Component>() },
        modifier = modifier,
        update = {
            set(declaration, LayerDeclarationSetter())
            update()
        },
        childPlacement = LayerRegions,
    ) {
        // Content runs in the shared LayerScopeImpl receiver, which gives the children their slot.
        LayerScopeImpl.content()
    }
}

/**
 * Builds the JSlider node shared by the value overloads. declareLabels receives the tick spacing
 * and the declared bounds as well as the labels.
 */
@Composable
private fun SliderNode(
    modifier: SwingModifier,
    min: Int,
    max: Int,
    orientation: Int,
    inverted: Boolean,
    majorTickSpacing: Int,
    minorTickSpacing: Int,
    paintTicks: Boolean,
    paintLabels: Boolean,
    labels: Map<Int, String>?,
    snapToTicks: Boolean,
    update: SwingNodeUpdater<JSlider>.() -> Unit,
) {
    // As with a model: the range and value first, labels after the tick spacing and before paintLabels.
    SwingNode(
        factory = SliderFactory,
        modifier = modifier,
        update = {
            update()
            set(majorTickSpacing, SliderMajorTickSpacing)
            set(minorTickSpacing, SliderMinorTickSpacing)
            set(snapToTicks, SliderSnapToTicks)
            set(orientation, SliderOrientation)
            set(inverted, SliderInverted)
            set(paintTicks, SliderPaintTicks)
            updater.declareLabels(labels, majorTickSpacing, min, max)
            set(paintLabels, SliderPaintLabels)
        },
    )
}

/**
 * A spinner node over [model]: a value the user spins reaches [onValueChange] through [mirror];
 * [editor], when given, is composed as the spinner's editor, else the editor follows [format].
 */
@Composable
private fun SpinnerNode(
    model: SpinnerModel,
    mirror: MirrorState<Any?>?,
    onValueChange: ((Any) -> Unit)?,
    modifier: SwingModifier?,
    format: String?,
    editor: (@Composable () -> Unit)?,
    valueClass: Class<*>?,
    update: (SwingNodeUpdater<JSpinner>) -> Unit,
) {
    // The caller's modifier, to which a change listener and an editor element may be added below.
    var nodeModifier = modifier ?: SwingModifier
    // The listener is added only when both a mirror and a callback exist. The model-and-listener
    // overload passes neither.
    if (mirror != null && onValueChange != null) {
        // The channel below is built once per mirror, so it reads the callback through this state
        // to reach the latest lambda without being rebuilt.
        val currentOnValueChange by rememberUpdatedState(onValueChange)
        val channel = remember(mirror) { SpinnerValueChannel(mirror) { currentOnValueChange(it) } }
        // Attaches the channel's listener, which hands user changes to the callback through the
        // mirror.
        nodeModifier = nodeModifier.changeListener(channel.listener)
    }
    // Changing editor between null and non-null leaves or enters this branch. Leaving it drops the
    // remembered panel and runs the effect's disposal.
    if (editor != null) {
        // One panel for as long as an editor is given. The editor's content lives inside it.
        val panel = remember { JPanel(BorderLayout()) }
        // Lets the editor content compose as a child of this composition, with access to its
        // locals.
        val parent = rememberCompositionContext()
        // The content reads the editor through this state, so a new editor lambda recomposes it
        // instead of resetting the panel.
        val currentEditor by rememberUpdatedState(editor)
        // Content is set once per panel. The handle returned by setContentAsInteropHost is given
        // to the effect's disposal.
        DisposableEffect(panel) { SpinnerEditorDisposableEffect(panel.setContentAsInteropHost(parent) { currentEditor() }) }
        // Puts the panel in place as the spinner's editor.
        nodeModifier = nodeModifier.then(SpinnerEditorElement(panel))
    }
    // The factory is rebuilt when the model instance changes. The update receives format, editor
    // and value class to choose how the value is edited.
    SwingNode(
        factory = remember(model) { SpinnerComponentFactory(model) },
        modifier = nodeModifier,
        update = SpinnerNodeContent(model, update, format, editor, valueClass),
    )
}
