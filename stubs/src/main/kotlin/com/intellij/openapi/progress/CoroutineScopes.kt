// Stand-in for the host's coroutine scope of the current action: one application-wide scope.
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

/**
 * Always the same scope here; the host IDE gives the current action's own scope.
 */
fun currentThreadCoroutineScope(): CoroutineScope = applicationScope
