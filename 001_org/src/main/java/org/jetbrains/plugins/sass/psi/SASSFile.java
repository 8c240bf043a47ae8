package org.jetbrains.plugins.sass.psi;


/**
 * A file in the indented Sass syntax.
 */
public interface SASSFile extends org.jetbrains.plugins.scss.psi.SassScssStylesheetFile {
}
