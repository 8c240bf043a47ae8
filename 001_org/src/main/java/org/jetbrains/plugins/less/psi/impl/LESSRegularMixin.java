/*
 * Mixin declaration with a parameter list, backed by a stub or by the parsed tree. The name, name
 * element and parameter list come from the stub when one exists, so the tree need not be parsed.
 * The presentation appends the parameter string to the name. References point at the name element
 * when there is one.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssNamedItemPresentation;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.LessStubElementTypes;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.LessParameter;
import org.jetbrains.plugins.less.psi.stubs.impl.LessMixinStub;

/**
 * A mixin with parameters: ".name(@a; @b: 1) when (guard) { ... }".
 */
public class LESSRegularMixin extends LESSMixin {
  public LESSRegularMixin(LessMixinStub stub, CssNamedStubElementType nodeType) {
    super(stub, nodeType);
  }

  public LESSRegularMixin(ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    // The stub's name wins whenever a stub exists; only without one is the name child read, and a
    // missing child gives "".
    if (getStub() != null) return getStub().getName();
    LESSMixinName name = getFullNameIdentifier();
    return name != null ? name.getName() : "";
  }

  @Override
  public LESSMixinName getFullNameIdentifier() {
    return getStubOrPsiChild(LESSElementTypes.LESS_MIXIN_NAME);
  }

  @Override
  public PsiElement getNameIdentifier() {
    LESSMixinName name = getFullNameIdentifier();
    // Returns what LESSMixinName.getNamedElement gives, not the whole name node; null when the
    // name is missing.
    return name != null ? name.getNamedElement() : null;
  }

  @Override
  public LessParameterList getParameterListElement() {
    return getStubOrPsiChild(LessStubElementTypes.LESS_PARAMETER_LIST);
  }

  /** "(@a; @b: 1)": the parameters' presentable names. */
  @Override
  public String getParametersString() {
    List<String> names = new ArrayList<>();
    LessParameterList list = getParameterListElement();
    if (list != null) {
      for (LessParameter parameter : list.getParameters()) names.add(parameter.getPresentableName());
    }
    // Names are joined with "; ", so parameters @a and @b give "(@a; @b)", and a missing or empty
    // list gives "()".
    return "(" + String.join("; ", names) + ")";
  }

  /** "size(@a; @b)", so that overloads tell apart. */
  @Override
  public ItemPresentation getPresentation() {
    return new CssNamedItemPresentation(this, getName() + getParametersString());
  }

  @Override
  public PsiElement getTargetForReference() {
    PsiElement name = getFullNameIdentifier();
    // Without a name element, the whole mixin becomes the target.
    return name != null ? name : this;
  }
}
