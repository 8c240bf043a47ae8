/*
 * Runs a Compose application on the Swing event thread and returns only when it ends.
 * application() blocks the caller and may exit the JVM afterwards, while launchApplication() runs
 * it in a coroutine. Both go through awaitApplication(), which builds a recomposer driven by a
 * Swing dispatcher's frame clock and hooks AWT events to that clock. It hands both to
 * awaitApplicationBody.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.mutableStateOf
import java.awt.Toolkit
import javax.swing.SwingUtilities
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.swing.Swing
import kotlinx.coroutines.withContext
import org.jetbrains.compose.swing.core.EventDispatchHook
import org.jetbrains.compose.swing.core.GlobalSnapshotManager
import org.jetbrains.compose.swing.core.SwingUiDispatcher

public fun application(
    exitProcessOnExit: Boolean = true,
    content: @Composable ApplicationScope.() -> Unit
) {
    // Blocking the EDT here would hang, because awaitApplication switches to Dispatchers.Swing and
    // needs that same thread.
    checkNotEventDispatchThread()
    runBlocking {
        awaitApplication {
            content()
        }
    }
    if (exitProcessOnExit) {
        // Reached only after awaitApplication returns normally, and it ends the JVM with status 0.
        exitProcess(0)
    }
}

private fun checkNotEventDispatchThread() {
    check(!SwingUtilities.isEventDispatchThread()) {
        "application() must not be called on the Event Dispatch Thread, " +
                "but was called on '${Thread.currentThread().name}'. " +
                "Use launchApplication() from the Event Dispatch Thread instead."
    }
}

public fun CoroutineScope.launchApplication(
    content: @Composable ApplicationScope.() -> Unit
): Job {
    // The Job is a child of the receiver scope, so cancelling that scope cancels the application.
    return launch {
        awaitApplication(content)
    }
}

public suspend fun awaitApplication(
    content: @Composable ApplicationScope.() -> Unit
): Unit = withContext(Dispatchers.Swing) {
    GlobalSnapshotManager.ensureStarted()

    val uiDispatcher = SwingUiDispatcher()
    val recomposer = Recomposer(coroutineContext + uiDispatcher)
    val frameClock = uiDispatcher.frameClock
    frameClock.pace(recomposer)

    val toolkit = Toolkit.getDefaultToolkit()
    EventDispatchHook.subscribe(toolkit, frameClock)
    try {
        val openedAppWindowsState = mutableStateOf(value = true)
        val applicationScope = ApplicationScopeImpl(
            recomposer,
            exit = { openedAppWindowsState.value = false }
        )
        // coroutineScope returns only after every child coroutine started inside it has completed.
        coroutineScope {
            awaitApplicationBody(uiDispatcher, frameClock, recomposer, content,
                applicationScope, openedAppWindowsState)
        }
    } finally {
        // Runs on normal return, exception or cancellation alike.
        frameClock.dispose()
    }
}
