/*
 * Declares one parameterless step, prepare, that implementations supply.
 */
package org.jetbrains.compose.swing.tooling

public interface PreviewEnvironment {
    public fun prepare()
}
