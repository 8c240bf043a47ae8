// Stand-in for the host's PSI of an @import rule: its strings or url()s, then media or supports.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.tree.TokenSet;

import java.util.Arrays;

public class CssImportImpl extends CssAtRuleImpl implements CssImport {
  private static final TokenSet URIS = TokenSet.create(CssElementTypes.CSS_STRING, CssElementTypes.CSS_URI);

  public CssImportImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getMediumList() {
    ASTNode list = getNode().findChildByType(CssElementTypes.CSS_MEDIA_QUERY_LIST);
    return list == null ? null : list.getPsi();
  }

  @Override
  public PsiElement getSupports() {
    ASTNode supports = getNode().findChildByType(CssElementTypes.CSS_SUPPORTS);
    return supports == null ? null : supports.getPsi();
  }

  @Override
  public PsiElement[] getUriElements() {
    return Arrays.stream(getNode().getChildren(URIS)).map(ASTNode::getPsi).toArray(PsiElement[]::new);
  }
}
