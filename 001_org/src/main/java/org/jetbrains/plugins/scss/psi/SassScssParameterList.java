/*
 * A stub-backed element that holds the parameter children and joins their presentable names into
 * one display string.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.SCSSElementTypes;

public class SassScssParameterList extends CssStubElement<CssStub> implements SassScssElement {

  public SassScssParameterList(@NotNull CssStub stub, @NotNull IElementType nodeType) {
    super(stub, nodeType);
  }

  public SassScssParameterList(@NotNull ASTNode node) {
    super(node);
  }

  public SassScssParameter[] getParameters() {
    // Reads parameter children from the stub when present and from the tree otherwise.
    return getStubOrPsiChildren(SCSSElementTypes.SCSS_PARAMETER, SassScssParameter.ARRAY_FACTORY);
  }

  public String getPresentableString() {
    // Joins each parameter's presentable name with ", ", giving for example "$a, $b: 2"; a list
    // with no parameters gives an empty string.
    return StringUtil.join(ContainerUtil.map(getParameters(), (SassScssParameter parameter) -> parameter.getPresentableName()), ", ");
  }
}
