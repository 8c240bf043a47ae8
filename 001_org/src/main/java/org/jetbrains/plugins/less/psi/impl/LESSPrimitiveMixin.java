/*
 * PSI element for a LESS mixin written as a plain ruleset, with no parameter list. Its name comes
 * from the stub when one exists, otherwise from the first suffix of the first simple selector of
 * the first selector of its first ruleset child. That same suffix serves as the reference target.
 * The parameter string is always empty and the parameter list element is always null, while the
 * icon depends on the first character of the full name.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssRulesetWrappingElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;
import com.intellij.util.ArrayUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.stubs.impl.LessMixinStub;

public class LESSPrimitiveMixin extends LESSMixin implements CssRulesetWrappingElement {
  public LESSPrimitiveMixin(@NotNull final LessMixinStub stub, @NotNull final CssNamedStubElementType nodeType) {
    super(stub, nodeType);
  }

  public LESSPrimitiveMixin(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    // The stub path answers without the tree; without a stub, a missing suffix or a null suffix
    // name both yield "".
    final LessMixinStub stub = getStub();
    if (stub != null) {
      return stub.getName();
    } else {
      final CssSelectorSuffix identifier = getFullNameIdentifier();
      return identifier != null ? StringUtil.notNullize(identifier.getName()) : "";
    }
  }

  public CssRuleset @NotNull [] getRulesets() {
    return getStubOrPsiChildren(CssElementTypes.CSS_RULESET, CssRuleset.ARRAY_FACTORY);
  }

  @NotNull
  @Override
  public String getParametersString() {
    return "";
  }

  @Override
  public Icon getIcon(int flags) {
    // A leading '#' gives the id icon, any other start gives the class icon.
    return StringUtil.startsWithChar(getFullName(), '#') ? AllIcons.Xml.Html_id : AllIcons.Xml.Css_class;
  }

  @Nullable
  @Override
  public LessParameterList getParameterListElement() {
    return null;
  }

  @Nullable
  @Override
  public CssSelectorSuffix getFullNameIdentifier() {
    // Each level returns null as soon as it is missing, so an empty selector or suffix list gives
    // null rather than an exception.
    final CssRuleset ruleset = getStubOrPsiChild(CssElementTypes.CSS_RULESET);
    if (ruleset == null) return null;
    final CssSelector selector = ArrayUtil.getFirstElement(ruleset.getSelectors());
    if (selector == null) return null;
    final CssSimpleSelector simpleSelector = ArrayUtil.getFirstElement(selector.getSimpleSelectors());
    if (simpleSelector == null) return null;
    return ArrayUtil.getFirstElement(simpleSelector.getSelectorSuffixes());
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    // Reuses the mixin-name token set, so the identifier is the first child of function, hash or
    // ident token type.
    final PsiElement[] elements = getStubOrPsiChildren(LESSMixinName.MIXIN_NAME_TOKENS, PsiElement.ARRAY_FACTORY);
    return elements.length > 0 ? elements[0] : null;
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // LESS visitors get the specific callback; any other visitor falls back to visitElement.
    if (visitor instanceof LESSElementVisitor) {
      ((LESSElementVisitor)visitor).visitPrimitiveMixin(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @NotNull
  @Override
  public PsiElement getTargetForReference() {
    final PsiElement result = getFullNameIdentifier();
    // Falls back to the mixin itself when no selector suffix can be found.
    return result != null ? result : this;
  }
}
