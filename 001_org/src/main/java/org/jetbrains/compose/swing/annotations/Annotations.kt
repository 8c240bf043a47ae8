package org.jetbrains.compose.swing.annotations

import androidx.annotation.IntDef
import androidx.compose.runtime.ComposableTargetMarker
import java.awt.Frame
import java.awt.FlowLayout
import javax.swing.BoxLayout
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.text.DefaultCaret

/** Composables that emit Swing components through the `SwingApplier`. */
@Retention(AnnotationRetention.BINARY)
@ComposableTargetMarker(description = "Swing Composable")
@Target(AnnotationTarget.FILE, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER)
public annotation class SwingComposable

/** Composables that emit menu components through the `MenuApplier`. */
@Retention(AnnotationRetention.BINARY)
@ComposableTargetMarker(description = "Swing Menu Composable")
@Target(AnnotationTarget.FILE, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER)
public annotation class SwingMenuComposable

/** Library API that is public for the library's own packages, not for applications. */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
public annotation class InternalSwingUiApi

/** One of the [Frame] extended-state values. */
@IntDef(Frame.NORMAL, Frame.ICONIFIED, Frame.MAXIMIZED_HORIZ, Frame.MAXIMIZED_VERT, Frame.MAXIMIZED_BOTH, flag = true)
@Retention(AnnotationRetention.SOURCE)
public annotation class WindowExtendedState

/** A horizontal [SwingConstants] alignment. */
@IntDef(SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.LEADING, SwingConstants.TRAILING)
@Retention(AnnotationRetention.SOURCE)
public annotation class HorizontalAlignment

/** A vertical [SwingConstants] alignment. */
@IntDef(SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM)
@Retention(AnnotationRetention.SOURCE)
public annotation class VerticalAlignment

/** A [DefaultCaret] update policy. */
@IntDef(DefaultCaret.UPDATE_WHEN_ON_EDT, DefaultCaret.NEVER_UPDATE, DefaultCaret.ALWAYS_UPDATE)
@Retention(AnnotationRetention.SOURCE)
public annotation class CaretUpdatePolicy

/** A [BoxLayout] axis. */
@IntDef(BoxLayout.X_AXIS, BoxLayout.Y_AXIS, BoxLayout.LINE_AXIS, BoxLayout.PAGE_AXIS)
@Retention(AnnotationRetention.SOURCE)
public annotation class BoxAxis

/** A [FlowLayout] alignment. */
@IntDef(FlowLayout.LEFT, FlowLayout.CENTER, FlowLayout.RIGHT, FlowLayout.LEADING, FlowLayout.TRAILING)
@Retention(AnnotationRetention.SOURCE)
public annotation class FlowAlignment

/** A horizontal scroll bar policy of [ScrollPaneConstants]. */
@IntDef(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS)
@Retention(AnnotationRetention.SOURCE)
public annotation class HorizontalScrollbarPolicy

/** A vertical scroll bar policy of [ScrollPaneConstants]. */
@IntDef(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS)
@Retention(AnnotationRetention.SOURCE)
public annotation class VerticalScrollbarPolicy

/** A corner name of [ScrollPaneConstants], such as [ScrollPaneConstants.UPPER_LEFT_CORNER]. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
public annotation class ScrollPaneCorner
