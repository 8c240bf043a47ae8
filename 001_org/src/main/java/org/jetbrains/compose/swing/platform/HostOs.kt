package org.jetbrains.compose.swing.platform

import org.jetbrains.compose.swing.annotations.InternalSwingUiApi

/**
 * The host operating system, detected from the `os.name` JVM system property.
 */
@InternalSwingUiApi
public enum class HostOs {
    Linux,
    Windows,
    MacOs,
    Unknown,
    /**
     * The semicolon ends the entry list so the members below can follow.
     */
    ;

    /**
     * Unknown answers false to all three checks.
     */
    public val isLinux: Boolean get() = this == Linux
    public val isWindows: Boolean get() = this == Windows
    public val isMacOs: Boolean get() = this == MacOs
}
