// Stand-in for the host's CSS PSI interface CssElement: an element of a stylesheet.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssElement extends PsiElement {
  /** The language of the stylesheet the element is in. */
  static com.intellij.lang.Language getLanguageOf(PsiElement element) {
    com.intellij.lang.Language language = com.intellij.css.util.CssPsiUtilCore.getStylesheetLanguage(element);
    return language != null ? language : element.getNode().getElementType().getLanguage();
  }
}
