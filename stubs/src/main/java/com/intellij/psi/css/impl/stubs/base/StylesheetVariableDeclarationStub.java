// Stand-in for the host's stub of a stylesheet variable declaration.
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

public class StylesheetVariableDeclarationStub<T extends PsiElement> extends CssNamedStub<T> {
  private final boolean myGlobal;

  public StylesheetVariableDeclarationStub(StubElement parent, IElementType elementType, String name, int offset, boolean global) {
    super(parent, elementType, name, offset);
    myGlobal = global;
  }

  public boolean isGlobal() {
    return myGlobal;
  }
}
