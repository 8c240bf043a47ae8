// Stand-in for the host's CSS PSI interface CssSelectorList: a ruleset's selectors.
package com.intellij.psi.css;

public interface CssSelectorList extends CssElement {
  CssSelector[] getSelectors();
}
