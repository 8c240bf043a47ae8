/*
 * Contract for a mixin parameter; declaring mixins read its presentable name for display.
 */
package org.jetbrains.plugins.less.psi;

/**
 * A parameter of a mixin.
 */
public interface LessParameter extends LessElement {
  String getName();

  boolean isVarArg();

  String getDefaultValue();

  String getPresentableName();

  LESSVariableDeclaration getVariableDeclaration();
}
