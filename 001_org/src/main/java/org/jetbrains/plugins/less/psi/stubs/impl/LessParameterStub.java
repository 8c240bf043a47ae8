/*
 * Stub of one LESS mixin parameter, holding whether it collects the remaining arguments and its
 * default value, so both are known without parsing the file.
 */
package org.jetbrains.plugins.less.psi.stubs.impl;

import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.less.psi.LessParameter;

/**
 * The stub of a mixin parameter: whether it is "..." and its default value.
 */
public class LessParameterStub extends CssStub<LessParameter> {
  /**
   * Set once in the constructor and never changed, so the stub is read-only after creation.
   */
  private final boolean myVarArg;
  /**
   * Kept as given by the caller; this class does not check or change it.
   */
  private final String myDefaultValue;

  public LessParameterStub(StubElement parent, IElementType elementType, boolean varArg, String defaultValue) {
    super(parent, elementType);
    myVarArg = varArg;
    myDefaultValue = defaultValue;
  }

  public boolean isVarArg() {
    return myVarArg;
  }

  public String getDefaultValue() {
    return myDefaultValue;
  }
}
