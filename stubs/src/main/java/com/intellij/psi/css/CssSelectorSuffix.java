// Stand-in for the host's CSS PSI interface CssSelectorSuffix: a class, id, pseudo-class or attribute.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssSelectorSuffix extends PsiElement {
  CssSelectorSuffix[] EMPTY_ARRAY = new CssSelectorSuffix[0];

  /** The name without its sign: "a" for ".a", "#a" or ":a". */
  String getName();

  CssSelectorSuffixType getType();
}
