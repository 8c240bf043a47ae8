@file:JvmName("HostOsKt")

package org.jetbrains.compose.swing.platform

import org.jetbrains.annotations.VisibleForTesting
import org.jetbrains.compose.swing.annotations.InternalSwingUiApi

/**
 * The host OS, resolved once from the `os.name` system property.
 */
@InternalSwingUiApi
public val hostOs: HostOs by lazy { hostOsOf(System.getProperty("os.name") ?: "") }

/** Visible for tests: pure function of an `os.name` string. */
@VisibleForTesting
public fun hostOsOf(osName: String): HostOs = when {
    // Matched case-insensitively on prefix only, so full names carrying versions or variants still
    // resolve.
    osName.startsWith("Mac", ignoreCase = true) -> HostOs.MacOs
    osName.startsWith("Windows", ignoreCase = true) -> HostOs.Windows
    osName.startsWith("Linux", ignoreCase = true) -> HostOs.Linux
    else -> HostOs.Unknown
}
