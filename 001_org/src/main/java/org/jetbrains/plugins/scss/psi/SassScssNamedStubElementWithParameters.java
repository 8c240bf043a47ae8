/*
 * Base class for named, stub-backed elements that may carry an SCSS parameter list. Every
 * parameter query goes through getParameterListElement, which finds the list child in the stub or
 * in the tree. A missing list gives an empty array and the string "()", so callers never receive
 * null.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.css.impl.CssNamedItemPresentation;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SCSSElementTypes;

public abstract class SassScssNamedStubElementWithParameters extends ScssNamedStubElement<CssNamedStub> {

  public SassScssNamedStubElementWithParameters(@NotNull CssNamedStub stub, @NotNull IElementType nodeType) {
    super(stub, nodeType);
  }

  public SassScssNamedStubElementWithParameters(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * True only when a parameter list exists and holds at least one parameter.
   */
  public boolean hasParameters() {
    return getParameters().length > 0;
  }

  @NotNull
  public SassScssParameter[] getParameters() {
    final SassScssParameterList paramList = getParameterListElement();
    return paramList != null ? paramList.getParameters() : SassScssParameter.EMPTY_ARRAY;
  }

  @NotNull
  public String getParametersString() {
    final SassScssParameterList paramList = getParameterListElement();
    // A missing list and an empty list both render as "()", while parameters $a and $b with
    // default 2 render as "($a, $b: 2)".
    return paramList != null ? "(" + paramList.getPresentableString() + ")" : "()";
  }

  @Nullable
  public SassScssParameterList getParameterListElement() {
    // Searches stub children when a stub is loaded and the AST otherwise, returning null when
    // there is no parameter list child.
    return getStubOrPsiChild(SCSSElementTypes.SCSS_PARAMETER_LIST);
  }

  @NotNull
  @Override
  public ItemPresentation getPresentation() {
    return new CssNamedItemPresentation(this, getName() + getParametersString());
  }
}
