// Stand-in for the host's CSS PSI interface CssTermList: a property's values.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssTermList extends PsiElement {
  CssTerm[] getTerms();
}
