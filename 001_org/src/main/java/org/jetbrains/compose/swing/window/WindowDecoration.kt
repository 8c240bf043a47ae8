package org.jetbrains.compose.swing.window

/** Installs [payload] while served and puts [displaced] back once withdrawn */
internal class WindowDecoration<T>(
    private val payload: T,
    private val displaced: T,
    private val install: (T) -> Unit,
) {

    private var serving = false

    /**
     * Installing again while already serving is allowed and simply reinstalls the payload.
     */
    fun serve() {
        serving = true
        install(payload)
    }

    fun withdraw() {
        // Withdrawing without serving is a no-op, so the displaced value is installed at most once
        // per serve.
        if (!serving) return
        serving = false
        install(displaced)
    }
}
