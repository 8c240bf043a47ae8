/*
 * Contract for "@use": alias lookups (asterisk flag, alias element, qualifier) and the target URL
 * with the files it resolves to.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssString;

/**
 * "@use 'url' [as name|*] [with (...)]": loads a module under a namespace.
 */
public interface SassScssUseAtRule extends SassScssElement {
  boolean isAsterisk();

  PsiElement getAliasElement();

  /** The namespace members are reached through; null for "as *". */
  String getQualifier();

  CssString getTargetUrl();

  PsiFile[] resolveTargetFiles();
}
