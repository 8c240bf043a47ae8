// Stand-in for the host's base of CSS PSI elements over a tree node; CSS visitors see the
// element's own visit.
package com.intellij.psi.css.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssElement;

public class CssElementImpl extends ASTWrapperPsiElement implements CssElement {
  public CssElementImpl(ASTNode node) {
    super(node);
  }
}
