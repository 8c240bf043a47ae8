// Stand-in for the host's CSS PSI interface CssImport: an @import rule.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssImport extends CssAtRule {
  /** The media list after the URL, or null. */
  PsiElement getMediumList();

  /** The supports(...) condition, or null. */
  PsiElement getSupports();

  /** The strings (or url()s) naming the imported files. */
  PsiElement[] getUriElements();
}
