// Stand-in for the host's stub factory of elements whose stub holds no data.
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;

public abstract class CssPrimitiveStubSerializingFactory<P extends PsiElement> extends CssStubSerializingFactory<CssStub<P>, P> {
  protected CssPrimitiveStubSerializingFactory(IElementType elementType) {
    super(elementType);
  }

  @Override
  public CssStub<P> createStub(P psi, StubElement<? extends PsiElement> parentStub) {
    return new CssStub<>(parentStub, getElementType());
  }

  @Override
  public void serialize(CssStub<P> stub, StubOutputStream dataStream) {
  }

  @Override
  public CssStub<P> deserialize(StubInputStream dataStream, StubElement<?> parentStub) {
    return new CssStub<>(parentStub, getElementType());
  }
}
