package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Composable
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
import javax.swing.JComponent
import javax.swing.JLayer
import javax.swing.SpinnerModel
import javax.swing.event.ChangeListener
import javax.swing.plaf.LayerUI
import org.jetbrains.compose.swing.annotations.AWTEventMask
import org.jetbrains.compose.swing.annotations.CalendarField
import org.jetbrains.compose.swing.annotations.Orientation
import org.jetbrains.compose.swing.components.selection.ListItemScope
import org.jetbrains.compose.swing.modifier.SwingModifier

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
): Unit = throwMissingOnApplierImpl()

/**
 * The ActionListener variant takes no onValueCommit, so edits made in an editable box reach the
 * caller only through that listener.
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
): Unit = throwMissingOnApplierImpl()

/**
 * With a model, onSelectionChange receives an Int rather than an item of type T.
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
): Unit = throwMissingOnApplierImpl()

@Composable
public fun <T> ComboBox(
    model: ComboBoxModel<T>,
    actionListener: ActionListener,
    modifier: SwingModifier? = null,
    editable: Boolean = false,
    maximumRowCount: Int? = null,
    itemContent: (@Composable ListItemScope.(item: T) -> Unit)? = null
): Unit = throwMissingOnApplierImpl()

@Composable
public fun Label(text: String, modifier: SwingModifier? = null): Unit = throwMissingOnApplierImpl()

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
    // This overload builds a new anonymous LayerUI on every call, capturing the current callbacks.
    // It forwards to the generic Layer overload.
    return Layer<Component>(
        modifier = modifier,
        ui = object : LayerUI<Component>() {
            // Width and height come from the layer component c at paint time, so onPaint always
            // sees the current size.
            override fun paint(g: Graphics, c: JComponent) {
                if (onPaint != null) {
                    // The paintContent lambda is the only path to super.paint here, so if onPaint
                    // never calls it, the wrapped content is not drawn. The Graphics2D cast
                    // assumes Swing hands paint a Graphics2D; any other Graphics would throw
                    // ClassCastException.
                    onPaint.invoke(g as Graphics2D, c.width, c.height) {
                        super.paint(g, c)
                    }
                } else {
                    super.paint(g, c)
                }
            }

            // LayerUI only calls these process methods for event types enabled in the layer's
            // eventMask. eventMask below is null unless a mouse callback is set.
            override fun processMouseEvent(event: MouseEvent, layer: JLayer<out Component>) {
                // The event is passed on as is and not consumed here.
                onMouseEvent?.invoke(event)
            }

            // Motion events such as moves and drags arrive here, apart from press and release.
            override fun processMouseMotionEvent(event: MouseEvent, layer: JLayer<out Component>) {
                onMouseMotionEvent?.invoke(event)
            }

            // Wheel events arrive here. Reading them does not stop the wrapped content from
            // handling them too.
            override fun processMouseWheelEvent(event: MouseWheelEvent, layer: JLayer<out Component>) {
                onMouseWheelEvent?.invoke(event)
            }
        },
        // Mouse events are only requested when at least one mouse callback is set
        eventMask = (AWTEvent.MOUSE_EVENT_MASK or AWTEvent.MOUSE_MOTION_EVENT_MASK or AWTEvent.MOUSE_WHEEL_EVENT_MASK)
            .takeIf { (onMouseEvent != null) || (onMouseMotionEvent != null) || (onMouseWheelEvent != null) },
        content = content
    )
}


/**
 * eventMask is a bitwise OR of AWTEvent mask constants, for example MOUSE_EVENT_MASK or
 * MOUSE_WHEEL_EVENT_MASK.
 */
@Composable
public fun <V : Component> Layer(
    ui: LayerUI<in V>,
    modifier: SwingModifier? = null,
    @AWTEventMask eventMask: Long? = null,
    content: @Composable LayerScope.() -> Unit,
): Unit = throwMissingOnApplierImpl()

/**
 * The default range is 0 to 100, so value = 40 with defaults shows 40 percent.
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
): Unit = throwMissingOnApplierImpl()

@Composable
public fun ProgressBar(
    model: BoundedRangeModel,
    modifier: SwingModifier? = null,
    indeterminate: Boolean = false,
    @Orientation orientation: Int = Orientation.Horizontal,
    stringPainted: Boolean = false,
    string: String? = null
): Unit = throwMissingOnApplierImpl()

@Composable
public fun Separator(modifier: SwingModifier? = null, @Orientation orientation: Int = Orientation.Horizontal): Unit =
    throwMissingOnApplierImpl()

/**
 * minorTickSpacing falls back to majorTickSpacing, so setting only the major spacing gives the
 * same minor spacing. Both default to 0.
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
): Unit = throwMissingOnApplierImpl()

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
): Unit = throwMissingOnApplierImpl()

/**
 * With a model, min, max and value come from the BoundedRangeModel, so this overload takes no
 * separate value or range.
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
): Unit = throwMissingOnApplierImpl()


/**
 * Here the ChangeListener replaces onValueChange and onValueSettled, so one listener gets every
 * change.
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
): Unit = throwMissingOnApplierImpl()

/**
 * min, max and step are nullable and unset by default.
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
): Unit = throwMissingOnApplierImpl()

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
): Unit = throwMissingOnApplierImpl()

/**
 * value is nullable, but onValueChange always receives a non-null T.
 */
@Composable
public fun <T> Spinner(
    items: List<T>,
    value: T?,
    onValueChange: (T) -> Unit,
    modifier: SwingModifier? = null,
    editor: (@Composable () -> Unit)? = null
): Unit = throwMissingOnApplierImpl()

@Composable
public fun Spinner(
    model: SpinnerModel,
    changeListener: ChangeListener,
    modifier: SwingModifier? = null,
    format: String? = null,
    editor: (@Composable () -> Unit)? = null
): Unit = throwMissingOnApplierImpl()

/**
 * A component that represents an icon in the system tray.
 *
 * The [image] is used as the icon's image.
 * The [onAction] callback is called when the user interacts with the tray icon.
 * The [tooltip] is displayed when the user hovers over the tray icon.
 * The [imageAutoSize] property specifies if the icon image should be auto-sized by the system.
 * The [menu] is the popup menu of the tray icon.
 */
@Composable
public fun Tray(
    image: Image,
    onAction: () -> Unit,
    tooltip: String? = null,
    imageAutoSize: Boolean = false,
    menu: (@Composable () -> Unit)? = null
): Unit = throwMissingOnApplierImpl()
