// Stand-in for the host's CSS PSI interface CssBlock: a "{ ... }" block (or an indented one).
package com.intellij.psi.css;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

public interface CssBlock extends CssElement {
  default CssRuleset[] getRulesets() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CssRuleset.class).toArray(CssRuleset.EMPTY_ARRAY);
  }

  default CssDeclaration[] getDeclarations() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CssDeclaration.class).toArray(CssDeclaration.EMPTY_ARRAY);
  }

  /**
   * Here this is whatever child comes first, brace or not; the host gives the "{" token.
   */
  default PsiElement getLBrace() {
    return getFirstChild();
  }

  default PsiElement getRBrace() {
    return getLastChild();
  }

  default boolean isEqualTo(Object o) {
    return equals(o);
  }

  default CssDeclaration findDeclaration(String name) {
    return findDeclaration(name, true);
  }

  default CssDeclaration findDeclaration(String propertyName, boolean searchInShorthand) {
    return CssPsiUtilCore.findDeclaration(this, propertyName, searchInShorthand);
  }
}
