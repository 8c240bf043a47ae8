// Stand-in for the host's CSS element descriptor provider: what the CSS schema knows of properties,
// functions and pseudo selectors, and where an element is; the stylesheet dialects extend it. The
// providers are registered (the host reads them from plug-in descriptors) and the one whose
// context an element is in answers for it.
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueValidator;
import com.intellij.psi.css.impl.descriptor.value.CssValueValidatorImpl;
import com.intellij.psi.css.resolve.CssStyleReferenceStub;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.List;

/**
 * Answers schema questions about properties, functions and pseudo selectors for an element's
 * stylesheet. forElement returns the first registered provider whose isMyContext accepts the
 * element; otherwise it returns one shared plain-CSS instance, which accepts only elements whose
 * stylesheet language is CSS. The lookups read CssElementDescriptorFactory2 and ignore the
 * context. Pseudo selectors are matched by exact id over the full list, and a property gives at
 * most one descriptor.
 */
public class CssElementDescriptorProviderImpl {
  public static final ExtensionPointName<CssElementDescriptorProviderImpl> EP_NAME = new ExtensionPointName<>("com.intellij.css.elementDescriptorProvider");
  private static final CssElementDescriptorProviderImpl CSS = new CssElementDescriptorProviderImpl();

  /** The registered provider for the element's stylesheet, or the plain CSS one. */
  public static CssElementDescriptorProviderImpl forElement(PsiElement context) {
    for (CssElementDescriptorProviderImpl provider : EP_NAME.getExtensionList()) {
      if (provider.isMyContext(context)) return provider;
    }
    return CSS;
  }

  public boolean isMyContext(PsiElement context) {
    return CssPsiUtilCore.getStylesheetLanguage(context) == CSSLanguage.INSTANCE;
  }

  public Collection<? extends CssFunctionDescriptor> findFunctionDescriptors(String functionName, PsiElement context) {
    return CssElementDescriptorFactory2.getInstance().findFunction(functionName);
  }

  public Collection<? extends CssPseudoSelectorDescriptor> findPseudoSelectorDescriptors(String name, PsiElement context) {
    return getAllPseudoSelectorDescriptors(context).stream().filter(descriptor -> descriptor.getId().equals(name)).toList();
  }

  public Collection<? extends CssPseudoSelectorDescriptor> getAllPseudoSelectorDescriptors(PsiElement context) {
    return CssElementDescriptorFactory2.getInstance().getPseudoSelectors();
  }

  public CssPropertyDescriptor getPropertyDescriptor(String propertyName, PsiElement context) {
    return CssElementDescriptorFactory2.getInstance().getProperty(propertyName);
  }

  public Collection<? extends CssPropertyDescriptor> findPropertyDescriptors(String propertyName, PsiElement context) {
    CssPropertyDescriptor descriptor = getPropertyDescriptor(propertyName, context);
    return descriptor == null ? List.of() : List.of(descriptor);
  }

  /** In a selector outside any block: NONAME; in a ruleset's or at-rule's block: ANY; else NONE. */
  public CssContextType getCssContextType(PsiElement context) {
    if (context == null) return CssContextType.NONAME;
    CssBlock block = PsiTreeUtil.getParentOfType(context, CssBlock.class, false);
    if (block == null) return PsiTreeUtil.getParentOfType(context, CssSelectorList.class, false) != null ? CssContextType.NONAME : CssContextType.NONE;
    PsiElement owner = block.getParent();
    return owner instanceof CssRuleset || owner instanceof CssAtRule ? CssContextType.ANY : CssContextType.NONE;
  }

  public PsiElement[] getDeclarationsForSimpleSelector(CssSimpleSelector selector) {
    return PsiElement.EMPTY_ARRAY;
  }

  public boolean providesClassicCss() {
    return true;
  }

  public PsiReference getStyleReference(PsiElement element, int start, int end, boolean caseSensitive) {
    return new CssStyleReferenceStub(element, TextRange.create(start, end));
  }

  public boolean skipCssPropertyCheck(CssDeclaration declaration) {
    return false;
  }

  public CssValueValidator getValueValidator() {
    return new CssValueValidatorImpl(this);
  }
}
