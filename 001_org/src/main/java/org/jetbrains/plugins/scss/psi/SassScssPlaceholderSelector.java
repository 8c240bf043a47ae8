/*
 * Contract for a "%name" selector. It is both a named element and a CSS selector suffix, so it can
 * be found by name and also sit inside a selector. It also tells whether it appears in an @extend
 * and gives its ruleset.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffixType;

/**
 * A placeholder selector, "%name".
 */
public interface SassScssPlaceholderSelector extends SassScssElement, com.intellij.psi.css.CssNamedElement, com.intellij.psi.css.CssSelectorSuffix {
  boolean isInsideExtendStatement();

  com.intellij.psi.PsiElement getNameIdentifier();

  com.intellij.navigation.ItemPresentation getPresentation();

  CssSelectorSuffixType getType();

  CssRuleset getRuleset();
}
