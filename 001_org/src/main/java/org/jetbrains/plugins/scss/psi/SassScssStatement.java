package org.jetbrains.plugins.scss.psi;

/**
 * A statement of a block or function body, such as "@return".
 */
public interface SassScssStatement extends SassScssElement {
}
