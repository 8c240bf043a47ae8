package org.jetbrains.plugins.scss.psi;

import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * "@while": a control directive with a block; it opens a scope for its variables.
 */
public class SCSSWhileStatementImpl extends SassScssElementImpl {
  public SCSSWhileStatementImpl() {
    super(SCSSElementTypes.SCSS_WHILE_STATEMENT);
  }
}
