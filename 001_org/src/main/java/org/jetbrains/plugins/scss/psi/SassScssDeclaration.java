package org.jetbrains.plugins.scss.psi;

/**
 * A named declaration of a stylesheet, such as a mixin.
 */
public interface SassScssDeclaration extends SassScssElement {
}
