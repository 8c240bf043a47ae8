// Stand-in for the host's CSS PSI interface CssDeclaration: "property: value".
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssDeclaration extends PsiElement {
  CssDeclaration[] EMPTY_ARRAY = new CssDeclaration[0];
  com.intellij.util.ArrayFactory<CssDeclaration> ARRAY_FACTORY = CssDeclaration[]::new;

  String getPropertyName();

  PsiElement getPropertyNameElement();

  CssTermList getValue();
}
