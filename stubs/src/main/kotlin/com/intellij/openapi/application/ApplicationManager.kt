// Stand-in for the host IDE's application: runs work on the Swing event thread, runs write actions
// in place and creates services on first request (a constructor taking a CoroutineScope gets one,
// as the host injects it).
package com.intellij.openapi.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import javax.swing.SwingUtilities

class Application internal constructor() {
    private val services = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()

    fun invokeLater(runnable: Runnable) = SwingUtilities.invokeLater(runnable)

    /**
     * Runs right away with no lock here; the host IDE runs it under the application write lock.
     */
    fun runWriteAction(action: Runnable) = action.run()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getService(serviceClass: Class<T>): T = services.computeIfAbsent(serviceClass) {
        val constructor = serviceClass.declaredConstructors.first()
        constructor.isAccessible = true
        if (constructor.parameterCount == 1) constructor.newInstance(CoroutineScope(SupervisorJob())) else constructor.newInstance()
    } as T
}

object ApplicationManager {
    private val application = Application()

    @JvmStatic
    fun getApplication(): Application = application
}
