// Stand-in for the host's PSI of a selector list.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.util.PsiTreeUtil;

public class CssSelectorListImpl extends CssElementImpl implements CssSelectorList {
  public CssSelectorListImpl(ASTNode node) {
    super(node);
  }

  @Override
  public CssSelector[] getSelectors() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CssSelector.class).toArray(CssSelector.EMPTY_ARRAY);
  }
}
