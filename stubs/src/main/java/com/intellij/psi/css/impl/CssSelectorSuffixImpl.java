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

  @Override
  public com.intellij.psi.css.CssSelectorSuffixType getType() {
    com.intellij.psi.tree.IElementType type = getNode().getElementType();
    if (type == CssElementTypes.CSS_CLASS) return com.intellij.psi.css.CssSelectorSuffixType.CLASS;
    if (type == CssElementTypes.CSS_ID_SELECTOR) return com.intellij.psi.css.CssSelectorSuffixType.ID;
    if (type == CssElementTypes.CSS_PSEUDO_CLASS) return com.intellij.psi.css.CssSelectorSuffixType.PSEUDO_CLASS;
    if (type == CssElementTypes.CSS_ATTRIBUTE) return com.intellij.psi.css.CssSelectorSuffixType.ATTRIBUTE;
    return com.intellij.psi.css.CssSelectorSuffixType.UNKNOWN;
  }
}
