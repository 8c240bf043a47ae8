@file:JvmName("WindowKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.compose.swing.core.SwingFrameClock
import org.jetbrains.compose.swing.core.SwingUiDispatcher

/**
 * Launches the application in two jobs.
 *
 * The first job runs [recomposer] on [dispatcher] together with [frameClock].
 * The second job, launched on [dispatcher], creates a [Composition] with an [ApplicationApplier]
 * and sets [content] with [applicationScope] as receiver while [isOpen] is `true`.
 * It then closes [recomposer] and waits for it to finish, disposing the composition afterwards.
 *
 * The second (content) [Job] is returned.
 */
/** Runs the application's content (see [launchContent]) until it ends. */
internal suspend fun CoroutineScope.awaitApplicationBody(
    dispatcher: SwingUiDispatcher,
    frameClock: SwingFrameClock,
    recomposer: Recomposer,
    content: @Composable ApplicationScope.() -> Unit,
    applicationScope: ApplicationScopeImpl,
    isOpen: MutableState<Boolean>,
) {
    launchContent(dispatcher, frameClock, recomposer, content, applicationScope, isOpen).join()
}

internal fun CoroutineScope.launchContent(
    dispatcher: SwingUiDispatcher,
    frameClock: SwingFrameClock,
    recomposer: Recomposer,
    content: @Composable ApplicationScope.() -> Unit,
    applicationScope: ApplicationScopeImpl,
    isOpen: MutableState<Boolean>,
): Job {
    // Start recomposer in the background
    launch(dispatcher + frameClock) {
        // Runs until the recomposer is closed, so this job outlives the content job only until
        // close completes.
        recomposer.runRecomposeAndApplyChanges()
    }
    return launch(dispatcher) {
        val applicationApplier = ApplicationApplier()
        val composition = Composition(applicationApplier, recomposer)
        try {
            composition.setContent {
                if (isOpen.value) {
                    content(applicationScope)
                }
            }
            // setContent returns after the first composition; close lets the recomposer finish
            // pending work and stop once nothing is left.
            recomposer.close()
            // Waiting here keeps the composition alive until recomposition has fully stopped.
            recomposer.join()
        } finally {
            // Runs on cancellation too, so the composition is disposed even if the job is
            // cancelled while joining.
            composition.dispose()
        }
    }
}
