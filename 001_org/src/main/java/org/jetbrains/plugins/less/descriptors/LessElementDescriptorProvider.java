/*
 * Adapts the generic CSS element descriptor provider to LESS stylesheets, claiming any context
 * whose stylesheet language is LESS. It adds the LESS extend pseudo-class to the pseudo-selector
 * lookups and returns no declarations for simple selectors. It hands out stub style references and
 * widens the context type to ANY inside a CSS block. Its value validator accepts LESS variables in
 * property values.
 */
package org.jetbrains.plugins.less.descriptors;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueValidator;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.descriptor.value.CssValueValidatorImpl;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorProviderImpl;
import com.intellij.psi.css.resolve.CssStyleReferenceStub;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SmartList;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.LESSLanguage;
import org.jetbrains.plugins.less.psi.impl.LESSVariableImpl;

public final class LessElementDescriptorProvider extends CssElementDescriptorProviderImpl {
  /**
   * Toggle terms always get the standard check. Any other term that is a LESS variable, or whose
   * first child is one, passes without being matched against the descriptor.
   */
  private final CssValueValidatorImpl LESS_VALUE_VALIDATOR = new CssValueValidatorImpl(this) {
    @Override
    public boolean isValid(@Nullable PsiElement term, @NotNull CssValueDescriptor valueDescriptor) {
      if (term instanceof CssTerm && ((CssTerm)term).getTermType() == CssTermTypes.TOGGLE) {
        return super.isValid(term, valueDescriptor);
      }
      if (term != null && (term instanceof LESSVariableImpl || term.getFirstChild() instanceof LESSVariableImpl)) {
        return true;
      }
      return super.isValid(term, valueDescriptor);
    }
  };

  @Override
  public boolean isMyContext(@Nullable PsiElement context) {
    return LESSLanguage.INSTANCE.is(CssPsiUtilCore.getStylesheetLanguage(context));
  }

  @Override
  @NotNull
  public Collection<? extends CssPseudoSelectorDescriptor> getAllPseudoSelectorDescriptors(@Nullable PsiElement context) {
    // A set, so the extend descriptor appears once even if the base provider also returns an equal
    // descriptor.
    final Set<CssPseudoSelectorDescriptor> result = new HashSet<>();
    result.add(LessCustomDescriptors.EXTEND_PSEUDO_CLASS_DESCRIPTOR);
    result.addAll(super.getAllPseudoSelectorDescriptors(context));
    return result;
  }

  @NotNull
  @Override
  public Collection<? extends CssPseudoSelectorDescriptor> findPseudoSelectorDescriptors(@NotNull String name, @Nullable PsiElement context) {
    // Case-insensitive, so "EXTEND" or "Extend" also yields the single extend descriptor, and the
    // base provider is not consulted for that name.
    return "extend".equalsIgnoreCase(name) ? new SmartList<>(LessCustomDescriptors.EXTEND_PSEUDO_CLASS_DESCRIPTOR)
                                           : super.findPseudoSelectorDescriptors(name, context);
  }

  @Override
  public PsiElement @NotNull [] getDeclarationsForSimpleSelector(@NotNull CssSimpleSelector selector) {
    // Always empty, so no declarations are resolved for simple selectors in LESS.
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public boolean providesClassicCss() {
    return false;
  }

  @NotNull
  @Override
  public PsiReference getStyleReference(final PsiElement element, final int offset, final int endOffset, final boolean soft) {
    // The reference covers offset to endOffset inside the element; the soft flag is not used.
    return new CssStyleReferenceStub(element, TextRange.create(offset, endOffset));
  }

  @Override
  public CssContextType getCssContextType(@Nullable PsiElement context) {
    CssContextType ruleType = super.getCssContextType(context);
    // A context the base rules call NONE but that sits inside any CSS block, such as a nested
    // rule, is treated as ANY.
    if (ruleType == CssContextType.NONE && PsiTreeUtil.getParentOfType(context, CssBlock.class) != null) {
      return CssContextType.ANY;
    }
    return ruleType;
  }

  @Override
  @NotNull
  public CssValueValidator getValueValidator() {
    // Each call returns the same validator instance, created once per provider.
    return LESS_VALUE_VALIDATOR;
  }
}
