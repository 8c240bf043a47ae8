// Stand-in for the host's tree element: a node of the syntax tree linked to its parent and siblings.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public abstract class TreeElement implements ASTNode {
  private final IElementType myType;
  CompositeElement myParent;
  TreeElement myPrev;
  TreeElement myNext;

  protected TreeElement(IElementType type) {
    myType = type;
  }

  @Override
  public IElementType getElementType() {
    return myType;
  }

  @Override
  public String getText() {
    return getChars().toString();
  }

  @Override
  public int getTextLength() {
    return getChars().length();
  }

  @Override
  public int getStartOffset() {
    int offset = 0;
    for (TreeElement node = this; node.myParent != null; node = node.myParent) {
      for (TreeElement prev = node.myPrev; prev != null; prev = prev.myPrev) offset += prev.getTextLength();
    }
    return offset;
  }

  @Override
  public ASTNode getTreeParent() {
    return myParent;
  }

  @Override
  public ASTNode getTreeNext() {
    return myNext;
  }

  @Override
  public ASTNode getTreePrev() {
    return myPrev;
  }

  @Override
  public ASTNode getFirstChildNode() {
    return null;
  }

  @Override
  public ASTNode getLastChildNode() {
    return null;
  }

  @Override
  public ASTNode[] getChildren(TokenSet filter) {
    return EMPTY;
  }

  @Override
  public ASTNode findChildByType(IElementType type) {
    return null;
  }

  /**
   * Each of the four child-editing methods throws UnsupportedOperationException in this stub,
   * unlike the host's leaf element, which throws IncorrectOperationException, so code that catches
   * only the host's exception won't catch these.
   */
  @Override
  public void addChild(ASTNode child) {
    throw new UnsupportedOperationException("a leaf has no children");
  }

  @Override
  public void addChildAfter(ASTNode child, ASTNode anchor) {
    throw new UnsupportedOperationException("a leaf has no children");
  }

  @Override
  public void removeChild(ASTNode child) {
    throw new UnsupportedOperationException("a leaf has no children");
  }

  @Override
  public void replaceChild(ASTNode oldChild, ASTNode newChild) {
    throw new UnsupportedOperationException("a leaf has no children");
  }

  @Override
  public String toString() {
    return myType.toString();
  }

  static final ASTNode[] EMPTY = new ASTNode[0];
}
