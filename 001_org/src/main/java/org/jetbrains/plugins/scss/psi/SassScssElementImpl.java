/*
 * Base for Sass/SCSS composite nodes created straight from their element type; each subclass
 * passes its type to the constructor. toString prints the class's simple name and then the element
 * type in parentheses, which is how these nodes read in tree dumps and the debugger.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * A Sass or SCSS tree node that is its own PSI element (made by its element type).
 */
public class SassScssElementImpl extends CompositePsiElement implements SassScssElement {
  public SassScssElementImpl(IElementType type) {
    super(type);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getElementType() + ")";
  }
}
