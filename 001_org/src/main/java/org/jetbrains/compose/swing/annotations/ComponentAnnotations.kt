/*
 * Source-retained typedef annotations that let lint check which Swing, AWT and Calendar constants
 * an Int, Long or String parameter may take. IntDef and StringDef list the allowed values, and
 * flag = true permits bitwise ORs of them. Since retention is SOURCE, none of these annotations
 * exist at runtime.
 */
package org.jetbrains.compose.swing.annotations

import androidx.annotation.IntDef
import androidx.annotation.LongDef
import androidx.annotation.StringDef
import java.awt.AWTEvent
import java.util.Calendar
import javax.swing.JFormattedTextField
import javax.swing.SwingConstants

/** A [SwingConstants] orientation. */
@IntDef(SwingConstants.HORIZONTAL, SwingConstants.VERTICAL)
@Retention(AnnotationRetention.SOURCE)
public annotation class Orientation {
    /**
     * The companion lets callers name the horizontal value through the annotation itself;
     * Horizontal is the only constant declared there.
     */
    public companion object {
        public const val Horizontal: Int = SwingConstants.HORIZONTAL
    }
}

/** A MIME type that a [javax.swing.JEditorPane] has an editor kit for. */
@StringDef("text/plain", "text/html", "text/rtf")
@Retention(AnnotationRetention.SOURCE)
public annotation class ContentType

/** What a [JFormattedTextField] does with its edit when it loses the focus. */
@IntDef(JFormattedTextField.COMMIT, JFormattedTextField.COMMIT_OR_REVERT, JFormattedTextField.REVERT, JFormattedTextField.PERSIST)
@Retention(AnnotationRetention.SOURCE)
public annotation class FocusLostBehavior

/** A [Calendar] field, such as [Calendar.DAY_OF_MONTH]. */
@IntDef(Calendar.ERA, Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.WEEK_OF_MONTH, Calendar.DAY_OF_MONTH,
    Calendar.DAY_OF_YEAR, Calendar.DAY_OF_WEEK, Calendar.DAY_OF_WEEK_IN_MONTH, Calendar.AM_PM, Calendar.HOUR,
    Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
/**
 * Any Calendar field index not listed, such as Calendar.ZONE_OFFSET, is flagged wherever this
 * annotation is checked.
 */
@Retention(AnnotationRetention.SOURCE)
public annotation class CalendarField

/** A bitwise OR of [AWTEvent] mask constants. */
@LongDef(AWTEvent.MOUSE_EVENT_MASK, AWTEvent.MOUSE_MOTION_EVENT_MASK, AWTEvent.MOUSE_WHEEL_EVENT_MASK, AWTEvent.KEY_EVENT_MASK,
    AWTEvent.FOCUS_EVENT_MASK, AWTEvent.COMPONENT_EVENT_MASK, AWTEvent.HIERARCHY_EVENT_MASK, flag = true)
/**
 * LongDef is used rather than IntDef because the AWTEvent masks are long constants. flag = true
 * lets one value combine several masks, for example MOUSE_EVENT_MASK or KEY_EVENT_MASK.
 */
@Retention(AnnotationRetention.SOURCE)
public annotation class AWTEventMask
