@file:JvmMultifileClass
@file:JvmName("InteractionModifierKt")

package org.jetbrains.compose.swing.modifier.interaction

import javax.swing.text.Caret
import javax.swing.text.DefaultCaret
import org.jetbrains.compose.swing.annotations.CaretUpdatePolicy
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Setting the rate to zero first makes the caret see a change even when the new rate matches the
 * current one. A value of zero then leaves blinking off.
 */
private val BlinkRateWrite: (Caret, Int) -> Unit = { caret, value ->
  // ensure change occurs
  caret.blinkRate = 0
  if (value != 0) caret.blinkRate = value
}

/**
 * This throws IllegalArgumentException for a caret that is not a DefaultCaret, as the getter does.
 */
private val UpdatePolicyWrite: (Caret, Int) -> Unit = { caret, value ->
  asDefaultCaret(caret).updatePolicy = value
}

/**
 * Sets the caret of the text component.
 */
public fun SwingModifier.caret(caret: Caret): SwingModifier = then(CaretElement(caret))

/**
 * Rate at which the caret should blink, in milliseconds.
 * Zero means no blinking.
 */
public fun SwingModifier.caretBlinkRate(rate: Int): SwingModifier = then(
  CaretPropertyElement(
    name = "caretBlinkRate",
    value = rate,
    getter = { it.blinkRate },
    setter = BlinkRateWrite
  )
)

/**
 * Caret update policy. Determines how the caret is positioned when the document changes.
 *
 * Default is updatePolicy = [javax.swing.text.DefaultCaret.UPDATE_WHEN_ON_EDT].
 *
 * @exception IllegalArgumentException if the current [Caret] is not a [DefaultCaret].
 */
public fun SwingModifier.caretUpdatePolicy(@CaretUpdatePolicy policy: Int): SwingModifier = then(
  CaretPropertyElement(
    name = "caretUpdatePolicy",
    value = policy,
    getter = { asDefaultCaret(it).updatePolicy },
    setter = UpdatePolicyWrite
  )
)

/**
 * Only DefaultCaret has an update policy. Any other caret fails fast with both class names in the
 * message.
 */
private fun asDefaultCaret(caret: Caret): DefaultCaret =
  caret as? DefaultCaret ?: throw IllegalArgumentException(
    "caretUpdatePolicy requires a ${DefaultCaret::class.java.name} caret, but the caret is a " +
      caret.javaClass.name
  )
