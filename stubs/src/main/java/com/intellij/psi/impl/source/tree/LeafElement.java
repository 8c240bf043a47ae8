// Stand-in for the host's leaf element: one token of the tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class LeafElement extends TreeElement {
  private final CharSequence myText;
  private PsiElement myPsi;

  public LeafElement(IElementType type, CharSequence text) {
    super(type);
    myText = text;
  }

  @Override
  public CharSequence getChars() {
    return myText;
  }

  @Override
  public PsiElement getPsi() {
    if (myPsi == null) myPsi = new ASTWrapperPsiElement(this);
    return myPsi;
  }
}
