// Stand-in for the host's CSS PSI interface CssSimpleSelector: an element name and its suffixes.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssSimpleSelector extends PsiElement {
  CssSimpleSelector[] EMPTY_ARRAY = new CssSimpleSelector[0];

  CssSelectorSuffix[] getSelectorSuffixes();
}
