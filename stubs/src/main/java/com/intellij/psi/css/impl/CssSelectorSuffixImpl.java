// Stand-in for the host's PSI of a CSS selector suffix (class, id, pseudo-class, attribute).
package com.intellij.psi.css.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssSelectorSuffix;

public class CssSelectorSuffixImpl extends ASTWrapperPsiElement implements CssSelectorSuffix {
  public CssSelectorSuffixImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    return getText().replaceFirst("^[.#:\\[]+", "").replaceFirst("]$", "");
  }
}
