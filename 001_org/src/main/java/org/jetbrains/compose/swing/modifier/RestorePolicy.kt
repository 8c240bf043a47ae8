package org.jetbrains.compose.swing.modifier

/**
 * Inline wrapper over an Int id; the private constructor limits values to the three companion
 * constants.
 */
@JvmInline
public value class RestorePolicy private constructor(private val id: Int) {
    companion object {
        val EverythingWritten: RestorePolicy = RestorePolicy(0) // modified ones
        val DeclaredPropertyOnly: RestorePolicy = RestorePolicy(1) // only modifier has modified
        val None: RestorePolicy = RestorePolicy(2) // do nothing neither restore nor revise anything
    }

    /**
     * Any id other than 0 or 1 prints as "None".
     */
    override fun toString(): String {
        return when (id) {
            0 -> "EverythingWritten"
            1 -> "DeclaredPropertyOnly"
            else -> "None"
        }
    }
}
