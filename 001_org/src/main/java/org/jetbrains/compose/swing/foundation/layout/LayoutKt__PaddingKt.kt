/*
 * Padding modifiers that append a PaddingElement to the receiver through the ConstrainedScope in
 * context. The uniform and horizontal/vertical overloads funnel into the four-side form, and
 * absolutePadding differs only by passing false, not true, as the last argument.
 */
@file:JvmMultifileClass
@file:JvmName("LayoutKt")

package org.jetbrains.compose.swing.foundation.layout

import org.jetbrains.compose.swing.modifier.SwingModifier

context(scope: ConstrainedScope)
/**
 * padding(3) gives 3 on all four sides.
 */
public fun SwingModifier.padding(all: Int): SwingModifier = padding(all, all, all, all)

context(scope: ConstrainedScope)
public fun SwingModifier.padding(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0): SwingModifier =
    scope.layout(this, PaddingElement(start, top, end, bottom, true))

/**
 * Horizontal fills start and end, vertical fills top and bottom; padding(4, 2) gives 4, 2,
 * 4, 2.
 */
context(scope: ConstrainedScope)
public fun SwingModifier.padding(horizontal: Int = 0, vertical: Int = 0): SwingModifier =
    padding(horizontal, vertical, horizontal, vertical)

context(scope: ConstrainedScope)
public fun SwingModifier.absolutePadding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): SwingModifier =
    scope.layout(this, PaddingElement(left, top, right, bottom, false))
