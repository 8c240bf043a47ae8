// Stand-in for the host's stub factory of elements whose stub is their name and offset.
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssNamedElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

import kotlin.Pair;

public abstract class CssSimpleNamedStubSerializingFactory<P extends CssNamedElement> extends CssNamedStubSerializingFactory<CssNamedStub<P>, P> {
  protected CssSimpleNamedStubSerializingFactory(IElementType elementType) {
    super(elementType);
  }

  @Override
  public CssNamedStub<P> createStub(P psi, StubElement<? extends PsiElement> parentStub) {
    return new CssNamedStub<>(parentStub, getElementType(), psi.getName(), psi.getTextOffset());
  }

  @Override
  public void serialize(CssNamedStub<P> stub, StubOutputStream dataStream) throws IOException {
    serializeNameAndTextOffset(stub, dataStream);
  }

  @Override
  public CssNamedStub<P> deserialize(StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    Pair<String, Integer> nameAndOffset = deserializeNameAndTextOffset(dataStream);
    return new CssNamedStub<>(parentStub, getElementType(), nameAndOffset.getFirst(), nameAndOffset.getSecond());
  }
}
