// Stand-in for the host's IReparseableElementType: a lazy node that can be parsed on its own.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IReparseableElementType extends ILazyParseableElementType {
  public IReparseableElementType(String debugName, Language language) {
    super(debugName, language);
  }
}
