// Stand-in for the host's PSI of a CSS simple selector.
package com.intellij.psi.css.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSimpleSelector;

import java.util.ArrayList;
import java.util.List;

public class CssSimpleSelectorImpl extends ASTWrapperPsiElement implements CssSimpleSelector {
  public CssSimpleSelectorImpl(ASTNode node) {
    super(node);
  }

  @Override
  public CssSelectorSuffix[] getSelectorSuffixes() {
    List<CssSelectorSuffix> result = new ArrayList<>();
    ASTNode list = getNode().findChildByType(CssElementTypes.CSS_SELECTOR_SUFFIX_LIST);
    for (ASTNode child = list == null ? null : list.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof CssSelectorSuffix suffix) result.add(suffix);
    }
    return result.toArray(new CssSelectorSuffix[0]);
  }
}
