// Stand-in for the host's stub-based PSI element: built either over a tree node or over a stub.
// Elements built by the parser have no stub, so children are read from the tree.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayFactory;

public class StubBasedPsiElementBase<T extends StubElement> implements PsiElement {
  private final ASTNode myNode;
  private final T myStub;

  public StubBasedPsiElementBase(T stub, IElementType nodeType) {
    myStub = stub;
    myNode = null;
  }

  public StubBasedPsiElementBase(ASTNode node) {
    myNode = node;
    myStub = null;
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  public T getStub() {
    return myStub;
  }

  @SuppressWarnings("unchecked")
  public <Psi extends PsiElement> Psi getStubOrPsiChild(IElementType type) {
    // Children are read only from the tree, so an element built over a stub has no node to read;
    // the platform's class reads them from the stub when one is present.
    ASTNode child = getNode().findChildByType(type);
    return child == null ? null : (Psi)child.getPsi();
  }

  public <Psi extends PsiElement> Psi getRequiredStubOrPsiChild(IElementType type) {
    Psi child = getStubOrPsiChild(type);
    if (child == null) throw new IllegalStateException("no " + type + " child in " + getText());
    return child;
  }

  public <Psi extends PsiElement> Psi[] getStubOrPsiChildren(IElementType type, ArrayFactory<? extends Psi> factory) {
    return getStubOrPsiChildren(TokenSet.create(type), factory);
  }

  @SuppressWarnings("unchecked")
  public <Psi extends PsiElement> Psi[] getStubOrPsiChildren(TokenSet types, ArrayFactory<? extends Psi> factory) {
    ASTNode[] nodes = getNode().getChildren(types);
    Psi[] result = (Psi[])factory.create(nodes.length);
    for (int i = 0; i < nodes.length; i++) result[i] = (Psi)nodes[i].getPsi();
    return result;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getNode().getElementType() + ")";
  }
}
