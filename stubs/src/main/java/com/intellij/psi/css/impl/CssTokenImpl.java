// Stand-in for the host's CSS token: a leaf of a stylesheet tree that is its own PSI element.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

public class CssTokenImpl extends LeafElement implements PsiElement {
  public CssTokenImpl(IElementType type, CharSequence text) {
    super(type, text);
  }

  @Override
  public ASTNode getNode() {
    return this;
  }

  @Override
  public PsiElement getPsi() {
    return this;
  }
}
