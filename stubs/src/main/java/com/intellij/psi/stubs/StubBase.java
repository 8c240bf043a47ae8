// Stand-in for the host's StubBase: a stub under its parent stub.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public abstract class StubBase<T extends PsiElement> implements StubElement<T> {
  private final StubElement<?> myParent;
  private final IElementType myType;

  protected StubBase(StubElement parent, IElementType type) {
    myParent = parent;
    myType = type;
  }

  @Override
  public StubElement<?> getParentStub() {
    return myParent;
  }

  public IElementType getStubType() {
    return myType;
  }
}
