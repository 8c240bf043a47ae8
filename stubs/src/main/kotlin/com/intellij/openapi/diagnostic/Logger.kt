// Stand-in for the host IDE's logger: writes warnings and errors to standard error.
package com.intellij.openapi.diagnostic

class Logger private constructor(private val name: String) {
    fun debug(message: String) {}

    fun warn(message: String) = System.err.println("WARN [$name] $message")

    fun error(message: String) = System.err.println("ERROR [$name] $message")

    companion object {
        @JvmStatic
        fun getInstance(cl: Class<*>): Logger = Logger(cl.name)
    }
}

inline fun <reified T : Any> T.thisLogger(): Logger = Logger.getInstance(T::class.java)
