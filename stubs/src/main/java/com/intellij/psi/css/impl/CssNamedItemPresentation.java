// Stand-in for the host's presentation of a named CSS element.
package com.intellij.psi.css.impl;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;

public class CssNamedItemPresentation implements ItemPresentation {
  private final String myText;

  public CssNamedItemPresentation(CssNamedStubElement<?> element) {
    this(element, element.getName());
  }

  public CssNamedItemPresentation(PsiElement element, String text) {
    myText = text;
  }

  @Override
  public String getPresentableText() {
    return myText;
  }
}
