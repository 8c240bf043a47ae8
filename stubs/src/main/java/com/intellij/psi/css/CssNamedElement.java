// Stand-in for the host's CSS PSI interface CssNamedElement: an element with a name.
package com.intellij.psi.css;

public interface CssNamedElement extends CssElement, com.intellij.psi.PsiNamedElement {
  @Override
  String getName();
}
