/*
 * Adds a zIndex modifier by passing the receiver and a new ZIndexElement to the context scope's
 * layout.
 */
@file:JvmMultifileClass
@file:JvmName("LayoutKt")

package org.jetbrains.compose.swing.foundation.layout

import org.jetbrains.compose.swing.modifier.SwingModifier

context(scope: ConstrainedScope)
public fun SwingModifier.zIndex(zIndex: Float): SwingModifier =
    with(scope) { layout(this@zIndex, ZIndexElement(zIndex)) }
