// Stand-in for the host IDE's AnActionButtonRunnable: what a ToolbarDecorator button runs.
package com.intellij.ui

import javax.swing.AbstractButton

/**
 * Takes a Swing button here; the IDE passes an AnActionButton.
 */
fun interface AnActionButtonRunnable {
    fun run(button: AbstractButton)
}
