// Stand-in for the host's stub-based CSS PSI element.
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

public class CssStubElement<T extends StubElement> extends StubBasedPsiElementBase<T> {
  public CssStubElement(T stub, IElementType nodeType) {
    super(stub, nodeType);
  }

  public CssStubElement(ASTNode node) {
    super(node);
  }
}
