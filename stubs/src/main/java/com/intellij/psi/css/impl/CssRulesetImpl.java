// Stand-in for the host's PSI of a CSS ruleset.
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.tree.TokenSet;

public class CssRulesetImpl extends ASTWrapperPsiElement implements CssRuleset {
  public CssRulesetImpl(ASTNode node) {
    super(node);
  }

  private ASTNode getSelectorList() {
    return getNode().findChildByType(CssElementTypes.CSS_SELECTOR_LIST);
  }

  @Override
  public CssSelector[] getSelectors() {
    ASTNode list = getSelectorList();
    ASTNode[] nodes = list == null ? new ASTNode[0] : list.getChildren(TokenSet.create(CssElementTypes.CSS_SELECTOR));
    CssSelector[] result = new CssSelector[nodes.length];
    for (int i = 0; i < nodes.length; i++) result[i] = (CssSelector)nodes[i].getPsi();
    return result;
  }

  @Override
  public String getPresentableText() {
    ASTNode list = getSelectorList();
    return list == null ? "" : CssPsiUtilCore.getTokenText((PsiElement)list.getPsi());
  }
}
