/*
 * PSI node for a LESS variable interpolation; it only fixes its element type, letting code find
 * interpolations by LESS_VARIABLE_INTERPOLATION in selectors, names or values.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LessElement;

/**
 * "@{name}" in a selector, a property name or a value.
 */
public class LessVariableInterpolationImpl extends CompositePsiElement implements LessElement {
  public LessVariableInterpolationImpl() {
    super(LESSElementTypes.LESS_VARIABLE_INTERPOLATION);
  }
}
