/*
 * PSI node for a call of a detached ruleset; it only fixes its element type, so code matches it by
 * LESS_VARIABLE_RULESET_INCLUDE.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LessElement;

/**
 * A call of a detached ruleset: "@detached();".
 */
public class LessVariableRulesetInclude extends CompositePsiElement implements LessElement {
  public LessVariableRulesetInclude() {
    super(LESSElementTypes.LESS_VARIABLE_RULESET_INCLUDE);
  }
}
