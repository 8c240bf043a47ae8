/*
 * Declares a private ChangeListener that is also told when the slider's BoundedRangeModel is
 * swapped.
 */
package org.jetbrains.compose.swing.components

import javax.swing.BoundedRangeModel
import javax.swing.event.ChangeListener

import org.jetbrains.compose.swing.modifier.listener.ModelSwapAware

private interface SliderValueMirror : ChangeListener, ModelSwapAware<BoundedRangeModel>
