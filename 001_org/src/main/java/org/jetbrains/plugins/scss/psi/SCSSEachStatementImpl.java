/*
 * Tree node for "@each", typed SCSS_EACH_STATEMENT; all its behaviour comes from
 * SassScssElementImpl.
 */
package org.jetbrains.plugins.scss.psi;

import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * "@each": a control directive with a block; it opens a scope for its variables.
 */
public class SCSSEachStatementImpl extends SassScssElementImpl {
  public SCSSEachStatementImpl() {
    super(SCSSElementTypes.SCSS_EACH_STATEMENT);
  }
}
