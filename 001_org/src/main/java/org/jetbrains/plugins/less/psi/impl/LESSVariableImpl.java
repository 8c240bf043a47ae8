package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LessElement;

/**
 * A variable: "@name", "@@name" (the variable named by another's value), "$name" (a property of the
 * enclosing rulesets), or "@{name" in an interpolation.
 */
public class LESSVariableImpl extends CompositePsiElement implements LessElement {
  public LESSVariableImpl() {
    super(LESSElementTypes.LESS_VARIABLE);
  }

  /** The name without "@", "$" or "{". */
  public String getName() {
    return getText().replaceFirst("^[@${]+", "");
  }
}
