/*
 * Tree node for the alias part of "@use", typed SCSS_USE_AS, with no behaviour of its own.
 */
package org.jetbrains.plugins.scss.psi;

import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * The "as name" or "as *" part of "@use".
 */
public class SassScssUseAs extends SassScssElementImpl {
  public SassScssUseAs() {
    super(SCSSElementTypes.SCSS_USE_AS);
  }
}
