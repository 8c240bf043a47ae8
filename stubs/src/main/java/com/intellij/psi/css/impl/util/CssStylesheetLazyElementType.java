// Stand-in for the host's lazily parsed stylesheet type: the parser parses a stylesheet of this
// root type in full, and collapses one under any other root.
package com.intellij.psi.css.impl.util;

import com.intellij.lang.Language;
import com.intellij.psi.tree.ILazyParseableElementType;

public class CssStylesheetLazyElementType extends ILazyParseableElementType {
  public CssStylesheetLazyElementType(String debugName, Language language) {
    super(debugName, language);
  }
}
