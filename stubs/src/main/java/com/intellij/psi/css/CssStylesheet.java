// Stand-in for the host's CSS PSI interface CssStylesheet: the imports and rulesets of a file.
package com.intellij.psi.css;

public interface CssStylesheet extends CssElement {
  CssImportList getImportList();

  CssRulesetList getRulesetList();
}
