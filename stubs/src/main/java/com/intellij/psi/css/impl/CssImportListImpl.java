// Stand-in for the host's PSI of a stylesheet's import list.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssImportList;

public class CssImportListImpl extends CssElementImpl implements CssImportList {
  public CssImportListImpl(ASTNode node) {
    super(node);
  }
}
