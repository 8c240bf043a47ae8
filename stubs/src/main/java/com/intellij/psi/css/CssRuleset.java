// Stand-in for the host's CSS PSI interface CssRuleset.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayFactory;

public interface CssRuleset extends CssElement {
  CssRuleset[] EMPTY_ARRAY = new CssRuleset[0];
  ArrayFactory<CssRuleset> ARRAY_FACTORY = CssRuleset[]::new;

  CssSelector[] getSelectors();

  /** The selectors' text, whitespace made single spaces. */
  String getPresentableText();

  CssSelectorList getSelectorList();

  CssBlock getBlock();

  CssRuleset[] getNestedRulesets();
}
