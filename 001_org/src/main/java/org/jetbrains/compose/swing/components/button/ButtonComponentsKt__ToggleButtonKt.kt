/*
 * Wraps a Swing JToggleButton as two composable toggle buttons. Each public overload seeds a
 * mirror state with the caller's selection and passes it, with the text and a modifier carrying an
 * action listener, to a private node that creates the button and applies updates. One overload
 * turns each action into a selection callback reported through the mirror; the other passes the
 * caller's listener straight through.
 */
@file:JvmName("ButtonComponentsKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JToggleButton
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.rememberMirrorState
import org.jetbrains.compose.swing.node.report

@Composable
public fun ToggleButton(
  text: String,
  selected: Boolean,
  onSelectedChange: (Boolean) -> Unit,
  modifier: SwingModifier = SwingModifier,
) {
  // The mirror starts at the caller's value; later caller changes reach the button through
  // the mirror's declaration in the node's update block.
  val mirror = rememberMirrorState(initial = selected)
  // Keyed on the mirror and callback, so the lambda is rebuilt only when either changes; it reads
  // the button's selection after the action and passes it to the callback inside the mirror's
  // report.
  val onAction = remember(mirror, onSelectedChange) {
    { button: JToggleButton, _: ActionEvent ->
      mirror.report { onSelectedChange(button.isSelected) }
    }
  }
  ToggleButtonNode(text, modifier.actionListener(onAction), selected, mirror)
}

@Composable
public fun ToggleButton(
  text: String,
  selected: Boolean,
  actionListener: ActionListener,
  modifier: SwingModifier = SwingModifier,
) {
  val mirror = rememberMirrorState(initial = selected)
  // The caller's listener gets the raw action events, and nothing here calls report on the mirror.
  ToggleButtonNode(text, modifier.actionListener(actionListener), selected, mirror)
}

@Composable
private fun ToggleButtonNode(
  text: String,
  modifier: SwingModifier,
  selected: Boolean,
  mirror: MirrorState<Boolean>,
) {
  // The factory lambda is remembered, so the same factory instance is passed on every
  // recomposition.
  SwingNode(
    factory = remember { { JToggleButton() } },
    modifier = modifier,
    // The selection is declared through the mirror so that user-driven changes are reconciled.
    update = ToggleButtonSwingNodeContent(text, selected, mirror),
  )
}
