// Stand-in for the host's PSI of a declaration: the identifier before the colon, the term list after.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.util.PsiTreeUtil;

public class CssDeclarationImpl extends CssElementImpl implements CssDeclaration {
  public CssDeclarationImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getPropertyNameElement() {
    ASTNode first = getNode().getFirstChildNode();
    return first == null || first.getElementType() == CssElementTypes.CSS_COLON ? null : first.getPsi();
  }

  @Override
  public String getPropertyName() {
    PsiElement name = getPropertyNameElement();
    return name == null ? "" : name.getText().trim();
  }

  @Override
  public CssTermList getValue() {
    return PsiTreeUtil.getChildOfType(this, CssTermList.class);
  }
}
