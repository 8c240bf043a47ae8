// Stand-in for the host's PSI of a function call: its name token, then the parenthesised arguments.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssFunction;

public class CssFunctionImpl extends CssElementImpl implements CssFunction {
  public CssFunctionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getFunctionNameElement() {
    ASTNode name = getNode().findChildByType(CssElementTypes.CSS_FUNCTION_TOKEN);
    return name == null ? null : name.getPsi();
  }

  @Override
  public String getName() {
    PsiElement name = getFunctionNameElement();
    return name == null ? "" : name.getText();
  }

  @Override
  public PsiElement getLParenthesis() {
    ASTNode paren = getNode().findChildByType(CssElementTypes.CSS_LPAREN);
    return paren == null ? null : paren.getPsi();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor cssVisitor) cssVisitor.visitCssFunction(this);
    else super.accept(visitor);
  }
}
