// Stand-in for the host's PSI of a declaration block.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssBlock;

public class CssBlockImpl extends CssElementImpl implements CssBlock {
  public CssBlockImpl(ASTNode node) {
    super(node);
  }
}
