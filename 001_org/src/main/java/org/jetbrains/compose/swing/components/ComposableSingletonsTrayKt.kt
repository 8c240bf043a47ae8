/*
 * Holds one shared composable lambda that emits no UI. When it runs it only records source
 * information and, if tracing is active, opens and closes a trace event around an empty body.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object `ComposableSingletons$TrayKt` {
    // Empty composable lambda declared in Tray.kt
    internal val `lambda$-1905108586`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1905108586,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C:Tray.kt#4weays")
            // The body runs only if the low two bits of changed differ from 2 or the composer
            // requires execution. The low bit is passed in as the second argument.
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1905108586,
                        changed,
                        -1,
                        "org.jetbrains.compose.swing.components.ComposableSingletons\$TrayKt.lambda\$-1905108586.<anonymous> (Tray.kt:64)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Skipping still closes the current group, so the slot table stays aligned with
                // the previous composition.
                composer.skipToGroupEnd()
            }
        }
    ) as Function2<Composer, Int, Unit>
}
