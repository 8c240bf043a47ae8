/*
 * Represents a Sass/SCSS return statement typed by the SCSS return element type, adding no
 * behaviour.
 */
package org.jetbrains.plugins.scss.psi;

import org.jetbrains.plugins.scss.SCSSElementTypes;

public class SassScssReturnStatementImpl extends SassScssElementImpl implements SassScssStatement {

  public SassScssReturnStatementImpl() {
    super(SCSSElementTypes.SCSS_RETURN_STATEMENT);
  }
}
