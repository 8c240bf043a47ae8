/*
 * Gives passwords equality by their characters rather than by array identity, and a password field
 * that remembers the echo character it started with.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JPasswordField

/** The characters of a password, compared by content, so a mirror can tell a change from a copy. */
internal class PasswordChars(val chars: CharArray) {
    override fun equals(other: Any?): Boolean = other is PasswordChars && chars.contentEquals(other.chars)

    override fun hashCode(): Int = chars.contentHashCode()
}

/** A password field that keeps the echo character it was made with, to mask again when none is declared. */
class DefaultMaskPasswordField(columns: Int) : JPasswordField(columns) {
    /**
     * Initialised just after the superclass constructor, before any caller can change the echo
     * character.
     */
    val defaultEchoChar: Char = echoChar
}

