// Stand-in for the host's PSI of a term; its type follows its token: a number with a unit is a
// length, a hash a colour, an identifier "inherit"/"initial"/"unset"/"revert" a toggle.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

public class CssTermImpl extends CssElementImpl implements CssTerm {
  private static final Set<String> TOGGLES = Set.of("inherit", "initial", "unset", "revert");

  public CssTermImpl(ASTNode node) {
    super(node);
  }

  @Override
  public CssTermType getTermType() {
    ASTNode first = getNode().getFirstChildNode();
    if (first == null || first.getTreeNext() != null && first.getElementType() != CssElementTypes.CSS_NUMBER) return CssTermTypes.UNKNOWN;
    IElementType type = first.getElementType();
    String text = getText().trim();
    if (type == CssElementTypes.CSS_NUMBER) return text.matches("[-+]?[0-9.]+") ? CssTermTypes.NUMBER : CssTermTypes.LENGTH;
    if (type == CssElementTypes.CSS_HASH) return CssTermTypes.COLOR;
    if (type == CssElementTypes.CSS_STRING) return CssTermTypes.STRING;
    if (type == CssElementTypes.CSS_IDENT) return TOGGLES.contains(text.toLowerCase()) ? CssTermTypes.TOGGLE : CssTermTypes.IDENT;
    return CssTermTypes.UNKNOWN;
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.psi.css.CssElementVisitor cssVisitor) cssVisitor.visitCssTerm(this);
    else super.accept(visitor);
  }
}
