package org.jetbrains.plugins.scss.psi;

/**
 * A binary operation of terms, such as "$a + 1px".
 */
public interface SCSSOperation extends SassScssElement {
}
