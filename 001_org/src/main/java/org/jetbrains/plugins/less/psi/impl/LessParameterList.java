/*
 * Stub-backed PSI for a mixin's parameter list, giving its parameters from the stub tree when one
 * is loaded and otherwise from the parsed tree.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.plugins.less.LessStubElementTypes;
import org.jetbrains.plugins.less.psi.LessParameter;

/**
 * The parameters of a mixin: "(@a; @b: 1)".
 */
public class LessParameterList extends CssStubElement<StubElement> {
  public LessParameterList(ASTNode node) {
    super(node);
  }

  public LessParameter[] getParameters() {
    // getStubOrPsiChildren avoids parsing the file when the stub is available; the array is in
    // declaration order and empty for "()".
    return getStubOrPsiChildren(LessStubElementTypes.LESS_PARAMETER, LessParameter[]::new);
  }
}
