/*
 * Contract for a variable declaration: name, global flag, the variable node naming it, value and
 * presentation.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.PsiElement;

/**
 * "$name: value", also a parameter's or a loop's variable.
 */
public interface SassScssVariableDeclaration extends SassScssElement, com.intellij.psi.css.CssNamedElement {
  String getName();

  boolean isGlobal();

  SassScssVariable getNameIdentifier();

  PsiElement getValue();

  com.intellij.navigation.ItemPresentation getPresentation();
}
