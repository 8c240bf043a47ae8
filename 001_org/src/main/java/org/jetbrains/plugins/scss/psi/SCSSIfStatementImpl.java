/*
 * Tree node for "@if", typed SCSS_IF_STATEMENT; all its behaviour comes from SassScssElementImpl.
 */
package org.jetbrains.plugins.scss.psi;

import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * "@if": a control directive with a block; it opens a scope for its variables.
 */
public class SCSSIfStatementImpl extends SassScssElementImpl {
  public SCSSIfStatementImpl() {
    super(SCSSElementTypes.SCSS_IF_STATEMENT);
  }
}
