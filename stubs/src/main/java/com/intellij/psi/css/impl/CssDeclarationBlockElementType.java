// Stand-in for the host's reparseable declaration-block type.
package com.intellij.psi.css.impl;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IReparseableElementType;

public class CssDeclarationBlockElementType extends IReparseableElementType {
  public CssDeclarationBlockElementType(String debugName, Language language) {
    super(debugName, language);
  }
}
