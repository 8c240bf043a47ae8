/*
 * Stub form of a Sass/SCSS parameter that keeps its default value text and whether it takes
 * variable arguments. Both are fixed at construction and read back through getters, while parent
 * and element type go to CssStub.
 */
package org.jetbrains.plugins.scss.psi.stubs.impl;

import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.psi.SassScssParameter;

public class SassScssParameterStub extends CssStub<SassScssParameter> {

  /**
   * Non-null by contract; the constructor stores the given string as is.
   */
  @NotNull
  private final String myDefaultValue;
  private final boolean myVarArg;

  public SassScssParameterStub(final StubElement parent, @NotNull final IElementType elementType, @NotNull final String defaultValue, final boolean isVarArg) {
    super(parent, elementType);
    myDefaultValue = defaultValue;
    myVarArg = isVarArg;
  }

  @NotNull
  public String getDefaultValue() {
    return myDefaultValue;
  }

  public boolean isVarArg() {
    return myVarArg;
  }

}
