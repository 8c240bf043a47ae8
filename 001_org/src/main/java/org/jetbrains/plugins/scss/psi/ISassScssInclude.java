/*
 * Gives mixin calls of both syntaxes one view: the called mixin's name token and its text.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.PsiElement;

/**
 * A mixin call: "@include name(...)" in SCSS, "+name(...)" in Sass.
 */
public interface ISassScssInclude extends SassScssElement {
  /** The mixin's name token, after an optional "namespace." qualifier; null while it is missing. */
  PsiElement getMixinNameElement();

  /**
   * SassScssInclude returns "" here when the name token is missing.
   */
  String getName();
}
