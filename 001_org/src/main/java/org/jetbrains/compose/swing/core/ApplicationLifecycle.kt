package org.jetbrains.compose.swing.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.awaitCancellation

/**
 * Keeps a never-ending effect running for the lifetime of this [Composable]
 * in the Composition.
 */
@Composable
fun KeepEnclosingApplicationAlive() {
    // A constant key means the effect is never restarted by recomposition; it ends only when this
    // call leaves the Composition.
    LaunchedEffect(Unit) {
        // Suspends until this effect is cancelled.
        awaitCancellation()
    }
}
