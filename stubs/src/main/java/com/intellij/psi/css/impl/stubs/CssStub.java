// Stand-in for the host's CSS stub base.
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

public class CssStub<T extends PsiElement> extends StubBase<T> {
  public CssStub(StubElement parent, IElementType elementType) {
    super(parent, elementType);
  }
}
