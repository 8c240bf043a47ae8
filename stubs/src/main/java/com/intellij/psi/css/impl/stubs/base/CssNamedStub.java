// Stand-in for the host's stub of a named CSS element: its name and offset.
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.io.StringRef;

public class CssNamedStub<T extends PsiElement> extends CssStub<T> {
  private final String myName;
  private final int myOffset;

  public CssNamedStub(StubElement parent, IElementType elementType, StringRef name, int offset) {
    this(parent, elementType, name.getString(), offset);
  }

  public CssNamedStub(StubElement parent, IElementType elementType, String name, int offset) {
    super(parent, elementType);
    myName = name;
    myOffset = offset;
  }

  public String getName() {
    return myName;
  }

  public int getOffset() {
    return myOffset;
  }
}
