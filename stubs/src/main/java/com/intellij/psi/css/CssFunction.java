// Stand-in for the host's CSS PSI interface CssFunction: a function call "name(arguments)".
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssFunction extends CssElement {
  String getName();

  PsiElement getFunctionNameElement();

  PsiElement getLParenthesis();
}
