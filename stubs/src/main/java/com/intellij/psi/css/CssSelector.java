// Stand-in for the host's CSS PSI interface CssSelector: simple selectors joined by combinators.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssSelector extends PsiElement {
  CssSelector[] EMPTY_ARRAY = new CssSelector[0];

  CssSimpleSelector[] getSimpleSelectors();
}
