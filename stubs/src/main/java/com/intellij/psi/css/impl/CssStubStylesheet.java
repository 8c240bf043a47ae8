// Stand-in for the host's stylesheet PSI element: its import list (at its top, or at the top of its
// ruleset list) and its ruleset list.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssImportList;
import com.intellij.psi.css.CssRulesetList;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

public class CssStubStylesheet extends CssStubElement<StubElement> implements CssStylesheet {
  public CssStubStylesheet(ASTNode node) {
    super(node);
  }

  public CssStubStylesheet(StubElement stub, IElementType type) {
    super(stub, type);
  }

  @Override
  public CssImportList getImportList() {
    CssImportList list = PsiTreeUtil.getChildOfType(this, CssImportList.class);
    return list != null ? list : PsiTreeUtil.getChildOfType(getRulesetList(), CssImportList.class);
  }

  @Override
  public CssRulesetList getRulesetList() {
    return PsiTreeUtil.getChildOfType(this, CssRulesetList.class);
  }
}
