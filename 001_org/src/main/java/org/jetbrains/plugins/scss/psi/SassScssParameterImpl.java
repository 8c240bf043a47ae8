/*
 * Represents one parameter in a parameter list, wrapped around a variable declaration child. The
 * name always comes from that declaration. The default value and the vararg flag come from the
 * stub when present and are otherwise read from the tree. getPresentableName combines all three
 * into text such as "$args..." or "$size: 10px".
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.SCSSElementTypes;
import org.jetbrains.plugins.scss.psi.stubs.impl.SassScssParameterStub;

public class SassScssParameterImpl extends CssStubElement<SassScssParameterStub> implements SassScssParameter {

  public SassScssParameterImpl(@NotNull SassScssParameterStub stub, @NotNull IElementType nodeType) {
    super(stub, nodeType);
  }

  public SassScssParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    //noinspection ConstantConditions
    return getVariableDeclaration().getName();
  }

  @Override
  @NotNull
  public String getDefaultValue() {
    //noinspection ConstantConditions
    if (getStub() != null) {
      return getStub().getDefaultValue();
    }

    // Without a stub, the default is the token text of the declaration's value, and
    // getPresentableName treats an empty result as having no default.
    return CssPsiUtilCore.getTokenText(getVariableDeclaration().getValue());
  }

  @Override
  public boolean isVarArg() {
    //noinspection ConstantConditions
    if (getStub() != null) {
      return getStub().isVarArg();
    }

    final SassScssVariableDeclaration variableDeclaration = getVariableDeclaration();
    // A vararg is detected by a period token as the immediate next sibling of the variable
    // declaration, and only that sibling is checked.
    final PsiElement dot = variableDeclaration.getNextSibling();

    return dot != null && dot.getNode().getElementType() == CssElementTypes.CSS_PERIOD;
  }

  @Override
  @NotNull
  public String getPresentableName() {
    String name = getName();
    final String defaultValue = getDefaultValue();

    if (isVarArg()) {
      name = name + "...";
    }

    // The vararg suffix is added before the default, so args with default 1 as a vararg renders as
    // "$args...: 1".
    return "$" + (defaultValue.isEmpty() ? name : name + ": " + defaultValue);
  }

  @Override
  @NotNull
  public SassScssVariableDeclaration getVariableDeclaration() {
    // The declaration child is treated as always present, and getName, getDefaultValue and
    // isVarArg all rely on that.
    return getRequiredStubOrPsiChild(SCSSElementTypes.SCSS_VARIABLE_DECLARATION);
  }
}
