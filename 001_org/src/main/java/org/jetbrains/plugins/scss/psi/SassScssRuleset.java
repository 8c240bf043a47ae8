package org.jetbrains.plugins.scss.psi;

/**
 * A Sass or SCSS construct that holds a block of rules.
 */
public interface SassScssRuleset extends SassScssElement {
}
