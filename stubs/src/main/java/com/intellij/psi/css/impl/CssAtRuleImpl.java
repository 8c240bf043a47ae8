// Stand-in for the host's PSI of an at-rule.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssAtRule;

public class CssAtRuleImpl extends CssElementImpl implements CssAtRule {
  public CssAtRuleImpl(ASTNode node) {
    super(node);
  }
}
