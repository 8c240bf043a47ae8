/*
 * Contract for function declarations: a named CSS element with parameter info and a presentation;
 * SassScssFunctionDeclarationImpl implements it.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.css.CssNamedElement;

/**
 * "@function name($parameters) { ... }".
 */
public interface SassScssFunctionDeclaration extends CssNamedElement, SassScssDeclaration {
  String getParametersString();

  boolean hasParameters();

  ItemPresentation getPresentation();
}
