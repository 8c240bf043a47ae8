/*
 * Contract for a variable reference: its name, and the token holding it.
 */
package org.jetbrains.plugins.scss.psi;

/**
 * A variable, such as "$color" or "theme.$color".
 */
public interface SassScssVariable extends SassScssElement {
  String getName();

  /** The "$name" token, null when missing. */
  com.intellij.psi.PsiElement getVarNameElement();
}
