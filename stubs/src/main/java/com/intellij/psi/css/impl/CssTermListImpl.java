// Stand-in for the host's PSI of a term list.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.util.PsiTreeUtil;

public class CssTermListImpl extends CssElementImpl implements CssTermList {
  public CssTermListImpl(ASTNode node) {
    super(node);
  }

  @Override
  public CssTerm[] getTerms() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CssTerm.class).toArray(new CssTerm[0]);
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.psi.css.CssElementVisitor cssVisitor) cssVisitor.visitCssTermList(this);
    else super.accept(visitor);
  }
}
