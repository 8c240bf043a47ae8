// Stand-in for the host's PSI of a CSS selector.
package com.intellij.psi.css.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.tree.TokenSet;

public class CssSelectorImpl extends ASTWrapperPsiElement implements CssSelector {
  public CssSelectorImpl(ASTNode node) {
    super(node);
  }

  @Override
  public CssSimpleSelector[] getSimpleSelectors() {
    ASTNode[] nodes = getNode().getChildren(TokenSet.create(CssElementTypes.CSS_SIMPLE_SELECTOR));
    CssSimpleSelector[] result = new CssSimpleSelector[nodes.length];
    for (int i = 0; i < nodes.length; i++) result[i] = (CssSimpleSelector)nodes[i].getPsi();
    return result;
  }
}
