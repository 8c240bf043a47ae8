// Stand-in for the host's stylesheet PSI element.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.stubs.StubElement;

public class CssStubStylesheet extends CssStubElement<StubElement> {
  public CssStubStylesheet(ASTNode node) {
    super(node);
  }
}
