// Stand-in for the host IDE's logger: writes warnings and errors to standard error; info and debug
// messages are dropped.
package com.intellij.openapi.diagnostic

class Logger private constructor(private val name: String) {
    fun info(message: String) {}

    fun debug(message: String) {}

    fun warn(message: String) = System.err.println("WARN [$name] $message")

    fun warn(message: String, t: Throwable) = System.err.println("WARN [$name] $message: $t")

    fun error(message: String) = System.err.println("ERROR [$name] $message")

    companion object {
        @JvmStatic
        fun getInstance(cl: Class<*>): Logger = Logger(cl.name)

        @JvmStatic
        fun getInstance(category: String): Logger = Logger(category)
    }
}

inline fun <reified T : Any> T.thisLogger(): Logger = Logger.getInstance(T::class.java)
