/*
 * Contract for mixin and function parameters: name, default value, vararg flag, display name and
 * the backing variable declaration.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.util.ArrayFactory;

/**
 * A parameter of a mixin or function: "$name", "$name: default" or "$args...".
 */
public interface SassScssParameter extends SassScssElement {
  SassScssParameter[] EMPTY_ARRAY = new SassScssParameter[0];
  /**
   * A count of 0 returns the shared EMPTY_ARRAY, so empty results allocate nothing; any other
   * count gives a new array of that length.
   */
  ArrayFactory<SassScssParameter> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new SassScssParameter[count];

  String getName();

  String getDefaultValue();

  boolean isVarArg();

  String getPresentableName();

  SassScssVariableDeclaration getVariableDeclaration();
}
