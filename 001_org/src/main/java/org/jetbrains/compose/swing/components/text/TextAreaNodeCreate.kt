/*
 * Builds a new JTextArea with the stored row and column counts each time it is called.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextArea

class TextAreaNodeCreate(private val rows : Int, private val columns : Int) : () -> JTextArea
{
    override fun invoke(): JTextArea
    {
        return JTextArea(rows, columns)
    }
}
