// Stand-in for the host's ASTNode: a node of the syntax tree (a token leaf or a composite).
package com.intellij.lang;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface ASTNode {
  IElementType getElementType();

  String getText();

  CharSequence getChars();

  int getTextLength();

  int getStartOffset();

  ASTNode getTreeParent();

  ASTNode getFirstChildNode();

  ASTNode getLastChildNode();

  ASTNode getTreeNext();

  ASTNode getTreePrev();

  /** The children whose type is in the filter, all of them for a null filter. */
  ASTNode[] getChildren(TokenSet filter);

  ASTNode findChildByType(IElementType type);

  void addChild(ASTNode child);

  void removeChild(ASTNode child);

  /** Puts the child after the anchor (first when the anchor is null). */
  void addChildAfter(ASTNode child, ASTNode anchor);

  void replaceChild(ASTNode oldChild, ASTNode newChild);

  PsiElement getPsi();
}
