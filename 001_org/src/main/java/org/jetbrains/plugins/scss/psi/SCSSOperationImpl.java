package org.jetbrains.plugins.scss.psi;

import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * A binary operation of terms, such as "$a + 1px".
 */
public class SCSSOperationImpl extends SassScssElementImpl {
  public SCSSOperationImpl() {
    super(SCSSElementTypes.SCSS_OPERATION);
  }
}
