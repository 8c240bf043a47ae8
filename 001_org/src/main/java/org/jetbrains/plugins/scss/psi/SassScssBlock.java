package org.jetbrains.plugins.scss.psi;

/**
 * A block of Sass/SCSS statements that is no CSS block: a function's body.
 */
public interface SassScssBlock extends SassScssElement {
}
