// Stand-in for the host's PSI of a CSS ruleset.
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.tree.TokenSet;

public class CssRulesetImpl extends ASTWrapperPsiElement implements CssRuleset {
  public CssRulesetImpl(ASTNode node) {
    super(node);
  }

  private ASTNode getSelectorList0() {
    return getNode().findChildByType(CssElementTypes.CSS_SELECTOR_LIST);
  }

  @Override
  public CssSelector[] getSelectors() {
    ASTNode list = getSelectorList0();
    ASTNode[] nodes = list == null ? new ASTNode[0] : list.getChildren(TokenSet.create(CssElementTypes.CSS_SELECTOR));
    CssSelector[] result = new CssSelector[nodes.length];
    for (int i = 0; i < nodes.length; i++) result[i] = (CssSelector)nodes[i].getPsi();
    return result;
  }

  @Override
  public String getPresentableText() {
    ASTNode list = getSelectorList0();
    return list == null ? "" : CssPsiUtilCore.getTokenText(list.getPsi());
  }

  @Override
  public com.intellij.psi.css.CssSelectorList getSelectorList() {
    ASTNode list = getSelectorList0();
    return list == null ? null : (com.intellij.psi.css.CssSelectorList)list.getPsi();
  }

  @Override
  public com.intellij.psi.css.CssBlock getBlock() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, com.intellij.psi.css.CssBlock.class);
  }

  @Override
  public CssRuleset[] getNestedRulesets() {
    com.intellij.psi.css.CssBlock block = getBlock();
    return block == null ? CssRuleset.EMPTY_ARRAY : com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(block, CssRuleset.class).toArray(CssRuleset.EMPTY_ARRAY);
  }
}
