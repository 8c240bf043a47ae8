// Stand-in for the host's PSI of a stylesheet's ruleset list.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssRulesetList;

public class CssRulesetListImpl extends CssElementImpl implements CssRulesetList {
  public CssRulesetListImpl(ASTNode node) {
    super(node);
  }
}
