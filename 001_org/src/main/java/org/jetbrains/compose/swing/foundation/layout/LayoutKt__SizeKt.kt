/*
 * Builds the sizing, filling, wrapping and minimum-size modifiers. Every public function needs a
 * ConstrainedScope in context. Each one wraps its arguments in a new SizeElement, FillMaxElement,
 * WrapContentElement or DefaultMinSizeElement, then returns what the scope's layout gives for the
 * receiver plus that element. Nothing here holds state. The two internal helpers at the end turn
 * nullable bounds into plain Int limits.
 */
@file:JvmMultifileClass
@file:JvmName("LayoutKt")

package org.jetbrains.compose.swing.foundation.layout

import androidx.annotation.FloatRange
import org.jetbrains.compose.swing.modifier.SwingModifier

context(scope: ConstrainedScope)
/**
 * Pins minWidth and maxWidth to the same value, so width(40) asks for exactly 40; height and size
 * do the same on their axes.
 */
public fun SwingModifier.width(width: Int): SwingModifier =
    with(scope) {
        // Inside with(scope) a bare this means the scope, so the labelled this@width is what
        // passes the extended modifier to layout; every function below uses the same pattern.
        layout(
            this@width,
            SizeElement(minWidth = width, maxWidth = width, enforceIncoming = true, inspectorName = "width")
        )
    }

context(scope: ConstrainedScope)
public fun SwingModifier.height(height: Int): SwingModifier =
    with(scope) {
        layout(
            this@height,
            SizeElement(minHeight = height, maxHeight = height, enforceIncoming = true, inspectorName = "height")
        )
    }

context(scope: ConstrainedScope)
/**
 * Delegates to the two-argument size, so size(24) builds the same element as size(24, 24).
 */
public fun SwingModifier.size(size: Int): SwingModifier = this.size(size, size)

context(scope: ConstrainedScope)
public fun SwingModifier.size(width: Int, height: Int): SwingModifier =
    with(scope) {
        layout(
            this@size,
            SizeElement(width, height, width, height, true, "size")
        )
    }

context(scope: ConstrainedScope)
/**
 * Either bound may be null, and null reaches SizeElement as is; the helpers at the end map a null
 * minimum to 0 and a null maximum to Int.MAX_VALUE.
 */
public fun SwingModifier.widthIn(
    min: Int? = null,
    max: Int? = null,
): SwingModifier =
    with(scope) {
        layout(
            this@widthIn,
            SizeElement(minWidth = min, maxWidth = max, enforceIncoming = true, inspectorName = "widthIn")
        )
    }

context(scope: ConstrainedScope)
public fun SwingModifier.heightIn(
    min: Int? = null,
    max: Int? = null,
): SwingModifier =
    with(scope) {
        layout(
            this@heightIn,
            SizeElement(minHeight = min, maxHeight = max, enforceIncoming = true, inspectorName = "heightIn")
        )
    }

context(scope: ConstrainedScope)
public fun SwingModifier.sizeIn(
    minWidth: Int? = null,
    minHeight: Int? = null,
    maxWidth: Int? = null,
    maxHeight: Int? = null,
): SwingModifier =
    with(scope) {
        layout(
            this@sizeIn,
            SizeElement(minWidth, minHeight, maxWidth, maxHeight, true, "sizeIn")
        )
    }

context(scope: ConstrainedScope)
/**
 * Identical to width except that enforceIncoming is false; each required variant differs from its
 * plain twin only in that flag and the inspector name.
 */
public fun SwingModifier.requiredWidth(width: Int): SwingModifier =
    with(scope) {
        layout(
            this@requiredWidth,
            SizeElement(minWidth = width, maxWidth = width, enforceIncoming = false, inspectorName = "requiredWidth")
        )
    }

context(scope: ConstrainedScope)
public fun SwingModifier.requiredHeight(height: Int): SwingModifier =
    with(scope) {
        layout(
            this@requiredHeight,
            SizeElement(
                minHeight = height,
                maxHeight = height,
                enforceIncoming = false,
                inspectorName = "requiredHeight"
            )
        )
    }

context(scope: ConstrainedScope)
public fun SwingModifier.requiredSize(size: Int): SwingModifier =
    this.requiredSize(size, size)

context(scope: ConstrainedScope)
public fun SwingModifier.requiredSize(width: Int, height: Int): SwingModifier =
    with(scope) {
        layout(
            this@requiredSize,
            SizeElement(width, height, width, height, false, "requiredSize")
        )
    }

context(scope: ConstrainedScope)
public fun SwingModifier.requiredWidthIn(
    min: Int? = null,
    max: Int? = null,
): SwingModifier =
    with(scope) {
        layout(
            this@requiredWidthIn,
            SizeElement(minWidth = min, maxWidth = max, enforceIncoming = false, inspectorName = "requiredWidthIn")
        )
    }

context(scope: ConstrainedScope)
public fun SwingModifier.requiredHeightIn(
    min: Int? = null,
    max: Int? = null,
): SwingModifier =
    with(scope) {
        layout(
            this@requiredHeightIn,
            SizeElement(minHeight = min, maxHeight = max, enforceIncoming = false, inspectorName = "requiredHeightIn")
        )
    }

context(scope: ConstrainedScope)
public fun SwingModifier.requiredSizeIn(
    minWidth: Int? = null,
    minHeight: Int? = null,
    maxWidth: Int? = null,
    maxHeight: Int? = null,
): SwingModifier =
    with(scope) {
        layout(
            this@requiredSizeIn,
            SizeElement(
                minWidth,
                minHeight,
                maxWidth,
                maxHeight,
                false,
                "requiredSizeIn"
            )
        )
    }

context(scope: ConstrainedScope)
public fun SwingModifier.fillMaxWidth(
    @FloatRange(from = 0.0, to = 1.0) fraction: Float = 1f,
): SwingModifier =
    with(scope) { layout(this@fillMaxWidth, FillMaxElement(Direction.Horizontal, fraction)) }

context(scope: ConstrainedScope)
public fun SwingModifier.fillMaxHeight(
    @FloatRange(from = 0.0, to = 1.0) fraction: Float = 1f,
): SwingModifier =
    with(scope) { layout(this@fillMaxHeight, FillMaxElement(Direction.Vertical, fraction)) }

context(scope: ConstrainedScope)
public fun SwingModifier.fillMaxSize(
    @FloatRange(from = 0.0, to = 1.0) fraction: Float = 1f,
): SwingModifier =
    with(scope) { layout(this@fillMaxSize, FillMaxElement(Direction.Both, fraction)) }

context(scope: ConstrainedScope)
public fun SwingModifier.wrapContentWidth(
    align: Alignment.Horizontal = Alignment.CenterHorizontally,
    unbounded: Boolean = false,
): SwingModifier =
    with(scope) {
        // Only the horizontal alignment slot is set and the vertical and two-axis slots are null;
        // wrapContentHeight and wrapContentSize fill their own slot instead.
        layout(this@wrapContentWidth, WrapContentElement(Direction.Horizontal, align, null, null, unbounded))
    }

context(scope: ConstrainedScope)
public fun SwingModifier.wrapContentHeight(
    align: Alignment.Vertical = Alignment.CenterVertically,
    unbounded: Boolean = false,
): SwingModifier =
    with(scope) {
        layout(this@wrapContentHeight, WrapContentElement(Direction.Vertical, null, align, null, unbounded))
    }

context(scope: ConstrainedScope)
public fun SwingModifier.wrapContentSize(
    align: Alignment = Alignment.Center,
    unbounded: Boolean = false,
): SwingModifier =
    with(scope) {
        layout(this@wrapContentSize, WrapContentElement(Direction.Both, null, null, align, unbounded))
    }

context(scope: ConstrainedScope)
/**
 * Both values pass through as given, null included, with no normalisation at this point.
 */
public fun SwingModifier.defaultMinSize(
    minWidth: Int? = null,
    minHeight: Int? = null,
): SwingModifier =
    with(scope) { layout(this@defaultMinSize, DefaultMinSizeElement(minWidth, minHeight)) }

/**
 * Null becomes Int.MAX_VALUE, meaning no limit, and negatives are raised to 0, so -5 gives 0 and
 * 120 stays 120.
 */
internal fun Int?.normalizedMaximum(): Int =
    this?.coerceAtLeast(0) ?: Int.MAX_VALUE

/**
 * Clamps into 0..maximum, so 50 with maximum 30 gives 30 and -4 gives 0; null, or a result equal
 * to Int.MAX_VALUE, becomes 0. Pass a normalizedMaximum result, because coerceIn throws
 * IllegalArgumentException when maximum is below 0.
 */
internal fun Int?.normalizedMinimum(maximum: Int): Int =
    this?.coerceIn(0, maximum)?.takeIf { it != Int.MAX_VALUE } ?: 0
