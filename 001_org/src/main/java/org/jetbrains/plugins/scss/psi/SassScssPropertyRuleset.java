/*
 * Contract for nested properties: a CSS ruleset that also exposes the declaration it hangs under.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRuleset;

/**
 * Nested properties, "font: { family: x; size: y; }".
 */
public interface SassScssPropertyRuleset extends CssRuleset, SassScssElement {
  CssDeclaration getNamespaceDeclaration();

  /** The property the nested names are prefixed with, e.g. "font". */
  String getNamespace();
}
