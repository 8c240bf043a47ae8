/*
 * PSI element for one LESS mixin parameter: a variable declaration with an optional default, a
 * vararg marker, or a bare value. When a stub is present, it answers the vararg and default-value
 * queries; otherwise they are read from the child nodes. getPresentableName combines these into
 * display text.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.LessStubElementTypes;
import org.jetbrains.plugins.less.lexer.LESSTokenTypes;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;
import org.jetbrains.plugins.less.psi.LessParameter;
import org.jetbrains.plugins.less.psi.stubs.impl.LessParameterStub;

public class LessParameterImpl extends CssStubElement<LessParameterStub> implements LessParameter {
  public LessParameterImpl(@NotNull final LessParameterStub stub, @NotNull final CssStubElementType type) {
    super(stub, type);
  }

  public LessParameterImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public String getName() {
    LESSVariableDeclaration child = getVariableDeclaration();
    // Null when the parameter has no variable declaration, for example a bare value pattern.
    return child != null ? child.getName() : null;
  }

  @Override
  public boolean isVarArg() {
    final LessParameterStub stub = getStub();
    if (stub != null) {
      return stub.isVarArg();
    }
    final PsiElement firstChild = getFirstChild();
    // The parameter is vararg only when its first child is the three-dots token.
    return firstChild != null && firstChild.getNode().getElementType() == LESSTokenTypes.THREE_DOTS;
  }

  @Override
  @NotNull
  public String getDefaultValue() {
    final LessParameterStub stub = getStub();
    if (stub != null) {
      return stub.getDefaultValue();
    }
    final LESSVariableDeclaration declaration = getVariableDeclaration();
    // With a declaration the default is the text of its value; without one it is the text of the
    // first child, so a bare value parameter reports that value as its default.
    return CssPsiUtilCore.getTokenText(declaration != null ? declaration.getValue() : getFirstChild());
  }

  @NotNull
  @Override
  public String getPresentableName() {
    // Varargs take precedence and always show as "...", whatever their name.
    if (isVarArg()) {
      return "...";
    }

    final String name = getName();
    if (name != null) {
      final String defaultValue = getDefaultValue();
      // Name "a" with default "1" gives "@a: 1"; with an empty default it gives "@a".
      return "@" + (defaultValue.isEmpty() ? name : name + ": " + defaultValue);
    }

    // Without a name, the raw value text is shown.
    return getDefaultValue();
  }

  @Override
  @Nullable
  public LESSVariableDeclaration getVariableDeclaration() {
    return getStubOrPsiChild(LessStubElementTypes.LESS_VARIABLE_DECLARATION);
  }
}
