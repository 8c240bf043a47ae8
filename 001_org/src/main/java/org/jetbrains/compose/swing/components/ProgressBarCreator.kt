/*
 * Builds a new, default-configured progress bar on every call.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JProgressBar

object ProgressBarCreator : () -> JProgressBar {
    override fun invoke(): JProgressBar {
        return JProgressBar()
    }
}
