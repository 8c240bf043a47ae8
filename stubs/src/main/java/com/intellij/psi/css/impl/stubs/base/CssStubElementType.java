// Stand-in for the host's stub element type of a CSS-based language: the node type of a
// stub-based PSI element (this host builds PSI from the tree; stubs are not serialized).
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

public class CssStubElementType extends IElementType {
  public CssStubElementType(String debugName, Language language) {
    super(debugName, language);
  }
}
