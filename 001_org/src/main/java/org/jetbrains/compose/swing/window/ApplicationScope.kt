/*
 * Gives application content a way to exit and access to a Recomposer.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.Stable

@Stable
interface ApplicationScope {
    fun exitApplication()

    val recomposer: Recomposer
}
