// Stand-in for the host's stub element type of a named CSS-based element.
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.lang.Language;

public class CssNamedStubElementType extends CssStubElementType {
  public CssNamedStubElementType(String debugName, Language language) {
    super(debugName, language);
  }
}
