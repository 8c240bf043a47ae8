/*
 * Provides two public Button composables for the Swing composition target. Each adds click
 * handling to the caller's modifier as an action listener and then calls one private builder,
 * which makes a JButton through SwingNode and passes the text as its update.
 */
@file:JvmName("ButtonComponentsKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import java.awt.event.ActionListener
import javax.swing.JButton
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.node.SwingNode

@Composable
@ComposableTarget(
   applier = "org.jetbrains.compose.swing.annotations.SwingComposable"
)
public fun Button(text: String, onClick: () -> Unit, modifier: SwingModifier = SwingModifier) {
   // The listener lambda calls onClick.
   ButtonNode(text = text, modifier = modifier.actionListener { onClick() })
}

@Composable
@ComposableTarget(
   applier = "org.jetbrains.compose.swing.annotations.SwingComposable"
)
/**
 * Passes the caller's ActionListener through as given.
 */
public fun Button(text: String, actionListener: ActionListener, modifier: SwingModifier = SwingModifier) {
   ButtonNode(text = text, modifier = modifier.actionListener(actionListener))
}

@Composable
@ComposableTarget(
   applier = "org.jetbrains.compose.swing.annotations.SwingComposable"
)
/**
 * JButton() starts with no text, so the text reaches the button only through the update argument.
 */
private inline fun ButtonNode(text: String, modifier: SwingModifier) {
   SwingNode(
      factory = { JButton() },
      modifier = modifier,
      update = ButtonNodeTextUpdate(text),
   )
}
