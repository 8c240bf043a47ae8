// Stand-in for the host's stub factory of a CSS-based element type: makes the stub of a PSI
// element, writes and reads it, and names the index keys it is found under.
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

public abstract class CssStubSerializingFactory<S extends StubElement, P extends PsiElement> {
  private final IElementType myElementType;

  protected CssStubSerializingFactory(IElementType elementType) {
    myElementType = elementType;
  }

  public IElementType getElementType() {
    return myElementType;
  }

  public abstract S createStub(P psi, StubElement<? extends PsiElement> parentStub);

  public abstract P createPsi(S stub);

  public abstract void serialize(S stub, StubOutputStream dataStream) throws IOException;

  public abstract S deserialize(StubInputStream dataStream, StubElement<?> parentStub) throws IOException;

  public void indexStub(S stub, IndexSink sink) {
  }
}
