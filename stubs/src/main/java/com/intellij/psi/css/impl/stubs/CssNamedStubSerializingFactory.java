// Stand-in for the host's stub factory of named CSS-based elements: writes the name and offset.
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

import kotlin.Pair;

public abstract class CssNamedStubSerializingFactory<S extends CssNamedStub, P extends PsiElement> extends CssStubSerializingFactory<S, P> {
  protected CssNamedStubSerializingFactory(IElementType elementType) {
    super(elementType);
  }

  protected void serializeNameAndTextOffset(S stub, StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getName());
    dataStream.writeVarInt(stub.getOffset());
  }

  protected Pair<String, Integer> deserializeNameAndTextOffset(StubInputStream dataStream) throws IOException {
    String name = dataStream.readNameString();
    return new Pair<>(name, dataStream.readVarInt());
  }
}
