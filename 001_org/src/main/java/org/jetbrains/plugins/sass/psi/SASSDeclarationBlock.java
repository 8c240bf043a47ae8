package org.jetbrains.plugins.sass.psi;

import com.intellij.psi.css.CssBlock;

/**
 * A block of indented Sass: the lines under a selector, mixin or directive.
 */
public interface SASSDeclarationBlock extends CssBlock {
}
