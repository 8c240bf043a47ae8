package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffixType;

/**
 * A placeholder selector, "%name".
 */
public interface SassScssPlaceholderSelector extends SassScssElement {
  boolean isInsideExtendStatement();

  CssSelectorSuffixType getType();

  CssRuleset getRuleset();
}
