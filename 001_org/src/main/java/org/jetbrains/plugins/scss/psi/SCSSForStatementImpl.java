/*
 * Tree node for "@for", typed SCSS_FOR_STATEMENT; all its behaviour comes from
 * SassScssElementImpl.
 */
package org.jetbrains.plugins.scss.psi;

import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * "@for": a control directive with a block; it opens a scope for its variables.
 */
public class SCSSForStatementImpl extends SassScssElementImpl {
  public SCSSForStatementImpl() {
    super(SCSSElementTypes.SCSS_FOR_STATEMENT);
  }
}
