// Stand-in for the host's stub factory of stylesheets.
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.impl.CssStubStylesheet;
import com.intellij.psi.tree.IElementType;

public class CssStylesheetStubSerializingFactory extends CssPrimitiveStubSerializingFactory<CssStylesheet> {
  public CssStylesheetStubSerializingFactory(IElementType elementType) {
    super(elementType);
  }

  @Override
  public CssStylesheet createPsi(CssStub<CssStylesheet> stub) {
    return new CssStubStylesheet(stub, getElementType());
  }
}
