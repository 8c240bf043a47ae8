/*
 * Adapts the platform's CSS descriptor provider to Sass and SCSS stylesheets by changing some of
 * its answers before or instead of delegating to the base class. Function lookups first try to
 * resolve a user-defined Sass function by name. Property lookups rewrite the property name before
 * the base lookup runs. A ":export" pseudo-selector is added to the offered set and exempts its
 * declarations from property checks. Each provider holds one value validator that accepts several
 * values the base validator would reject, such as a lone "&", variables, interpolations and some
 * function calls.
 */
package org.jetbrains.plugins.scss.inspections;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.Language;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssFunctionDescriptorStub;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptorStub;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueValidator;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.descriptor.value.CssNameValue;
import com.intellij.psi.css.impl.descriptor.value.CssValueValidatorImpl;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorProviderImpl;
import com.intellij.psi.css.resolve.CssStyleReferenceStub;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.SASSLanguage;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.SCSSLanguage;
import org.jetbrains.plugins.scss.psi.SCSSInterpolationImpl;
import org.jetbrains.plugins.scss.psi.SassScssMixinDeclaration;
import org.jetbrains.plugins.scss.psi.SassScssPropertyRuleset;
import org.jetbrains.plugins.scss.psi.SassScssVariableImpl;
import org.jetbrains.plugins.scss.references.SassScssFunctionReference;

public class SassScssElementDescriptorProvider extends CssElementDescriptorProviderImpl {

  public SassScssElementDescriptorProvider() {
  }

  @NotNull
  @Override
  public Collection<? extends CssFunctionDescriptor> findFunctionDescriptors(@NotNull String functionName, @Nullable PsiElement context) {
    // Resolving needs indexes, so this step is skipped in dumb mode and when there is no context;
    // in those cases only the base descriptors are returned.
    if (context != null && !DumbService.isDumb(context.getProject())) {
      //maybe SASS function, let's try to resolve it
      final ResolveResult[] results = SassScssFunctionReference.resolveByName(functionName, context, false);
      // Each resolve result becomes its own identical stub with an any-value descriptor, so two
      // matching Sass definitions give a two-element list. The result itself is not inspected.
      if (results.length > 0) {
        return ContainerUtil.map(results, new Function<ResolveResult, CssFunctionDescriptor>() {
          @Override
          public CssFunctionDescriptor fun(ResolveResult resolveResult) {
            return
              new CssFunctionDescriptorStub(functionName, CssElementDescriptorFactory2.getInstance().createAnyValueDescriptor(0, -1, null));
          }
        });
      }
    }
    // Reached when nothing resolved or resolving was skipped.
    return super.findFunctionDescriptors(functionName, context);
  }

  /**
   * One shared descriptor for ":export": the name lookup returns it and the listing in NONAME
   * contexts adds it.
   */
  private static final CssPseudoSelectorDescriptor EXPORT_PSEUDO_SELECTOR_DESCRIPTOR = new CssPseudoSelectorDescriptorStub("export");

  @NotNull
  @Override
  public Collection<? extends CssPseudoSelectorDescriptor> findPseudoSelectorDescriptors(@NotNull String name,
                                                                                         @Nullable PsiElement context) {
    // The match is exact and case-sensitive; any other name, such as "Export", goes to the base
    // lookup.
    return name.equals("export") ? Collections.singletonList(EXPORT_PSEUDO_SELECTOR_DESCRIPTOR) :
           super.findPseudoSelectorDescriptors(name, context);
  }

  @NotNull
  @Override
  public Collection<? extends CssPseudoSelectorDescriptor> getAllPseudoSelectorDescriptors(@Nullable PsiElement context) {
    // Inside a Sass property ruleset no pseudo-selector is offered at all, not even the base ones.
    if (PsiTreeUtil.getParentOfType(context, SassScssPropertyRuleset.class) != null) return Collections.emptyList();
    final CssContextType ruleType = getCssContextType(context);
    if (ruleType == CssContextType.NONAME) {
      // The base collection is copied into a new list before ":export" is appended, so the base
      // result is not modified.
      final List<CssPseudoSelectorDescriptor> result = new ArrayList<CssPseudoSelectorDescriptor>(super.getAllPseudoSelectorDescriptors(context));
      result.add(EXPORT_PSEUDO_SELECTOR_DESCRIPTOR);
      return result;
    }
    return super.getAllPseudoSelectorDescriptors(context);
  }

  @Override
  public boolean isMyContext(@Nullable PsiElement context) {
    // A null or non-Sass context makes this provider decline.
    Language stylesheetLanguage = CssPsiUtilCore.getStylesheetLanguage(context);
    return SASSLanguage.INSTANCE.is(stylesheetLanguage) || SCSSLanguage.INSTANCE.is(stylesheetLanguage);
  }

  @NotNull
  public String restoreFullPropertyName(@NotNull String propertyName, @Nullable PsiElement psiElement) {
    return SASSSCSSLangUtil.restoreFullPropertyName(propertyName, psiElement);
  }

  @Override
  public CssPropertyDescriptor getPropertyDescriptor(@NotNull String propertyName, @Nullable PsiElement context) {
    // The name is restored against the context element before the base lookup, so the base class
    // only sees the restored form.
    propertyName = restoreFullPropertyName(propertyName, context);
    return super.getPropertyDescriptor(propertyName, context);
  }
  @NotNull
  @Override
  public Collection<? extends CssPropertyDescriptor> findPropertyDescriptors(@NotNull String propertyName, @Nullable PsiElement context) {
    return super.findPropertyDescriptors(restoreFullPropertyName(propertyName, context), context);
  }

  @NotNull
  public PsiElement[] getDeclarationsForSimpleSelector(@NotNull CssSimpleSelector selector) {
    // No selector declarations are ever reported, for any selector.
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public boolean providesClassicCss() {
    return false;
  }

  @Override
  public CssContextType getCssContextType(@Nullable PsiElement element) {
    // A base answer other than NONE is kept as it is. Only a NONE answer inside a mixin
    // declaration is widened to ANY, and outside a mixin NONE stays NONE.
    CssContextType ruleType = super.getCssContextType(element);
    if (ruleType != CssContextType.NONE) return ruleType;
    SassScssMixinDeclaration mixin = PsiTreeUtil.getParentOfType(element, SassScssMixinDeclaration.class);
    return mixin != null ? CssContextType.ANY : ruleType;
  }

  @Override
  public boolean skipCssPropertyCheck(@NotNull CssDeclaration declaration) {
    // For a declaration that sits directly in a ruleset block, this branch gives the whole answer,
    // and the base check is not consulted. The check is skipped only for a single ":export"
    // selector. For example, ":export, .a" has two selectors, so the result is false.
    if (declaration.getParent() instanceof CssBlock &&
        declaration.getParent().getParent() instanceof CssRuleset) {
      CssSelector[] selectors = ((CssRuleset)declaration.getParent().getParent()).getSelectors();
      // Empty arrays stand in for "not exactly one", so the final length test fails without any
      // index errors.
      CssSimpleSelector[] simpleSelectors = selectors.length == 1 ? selectors[0].getSimpleSelectors() : CssSimpleSelector.EMPTY_ARRAY;
      CssSelectorSuffix[] suffixes =
        simpleSelectors.length == 1 ? simpleSelectors[0].getSelectorSuffixes() : CssSelectorSuffix.EMPTY_ARRAY;
      // The text comparison is also exact, so a selector such as ": export" or ":EXPORT" does not
      // match.
      return suffixes.length == 1 && suffixes[0].getType() == CssSelectorSuffixType.UNKNOWN &&
             selectors[0].getText().equals(":export");
    }
    return super.skipCssPropertyCheck(declaration);
  }

  @NotNull
  public PsiReference getStyleReference(PsiElement element, int startOffset, int endOffset, boolean forCompletion) {
    // The reference covers the range from startOffset to endOffset inside the element;
    // forCompletion does not change the result.
    return new CssStyleReferenceStub(element, TextRange.create(startOffset, endOffset));
  }
  /**
   * An instance field rather than a static one, because the validator is built with this provider.
   */
  private final CssValueValidatorImpl SASS_VALUE_VALIDATOR = new CssValueValidatorImpl(this) {
    @Override
    public boolean isValid(@Nullable PsiElement cssTermList, @NotNull CssValueDescriptor valueDescriptor) {
      // A list holding one term is replaced by that term, so the checks below see a lone "$x" or
      // "&" directly.
      if (cssTermList instanceof CssTermList && ((CssTermList)cssTermList).getTerms().length == 1) {
        cssTermList = ArrayUtil.getFirstElement(((CssTermList)cssTermList).getTerms());
      }
      // A lone "&" is valid for any name-valued descriptor, without going to the base validator.
      if (valueDescriptor instanceof CssNameValue &&
          cssTermList != null &&
          cssTermList.getTextLength() == 1 &&
          "&".equals(cssTermList.getText())) {
        return true;
      }
      // Toggle terms get only the base check and skip the variable and function leniency below.
      if (cssTermList instanceof CssTerm && ((CssTerm)cssTermList).getTermType() == CssTermTypes.TOGGLE) {
        return super.isValid(cssTermList, valueDescriptor);
      }
      // Variables, terms that start with a variable, and interpolations are accepted for every
      // descriptor.
      if (cssTermList != null &&
          (cssTermList instanceof SassScssVariableImpl || cssTermList.getFirstChild() instanceof SassScssVariableImpl ||
           cssTermList instanceof SCSSInterpolationImpl)) {
        return true;
      }
      boolean result = super.isValid(cssTermList, valueDescriptor);
      // Only a value the base validator rejects gets a second chance, and only when it is a
      // function or starts with one. Any other rejected value stays rejected.
      if (!result && cssTermList != null) {
        final PsiElement fistChild = cssTermList.getFirstChild();
        if (fistChild instanceof CssFunction) {
          cssTermList = fistChild;
        }
        if (cssTermList instanceof CssFunction) {
          return isValidCssFunctionTerm((CssFunction)cssTermList);
        }
      }
      return result;
    }

    private static boolean isValidCssFunctionTerm(CssFunction functionTerm) {
      // Function names that are absent from the standard CSS function table always pass.
      boolean isNotStandardCssFunction = CssElementDescriptorFactory2.getInstance().findFunction(functionTerm.getName()).isEmpty();
      if (isNotStandardCssFunction) {
        return true;
      }
      // In dumb mode a standard-named function cannot be resolved here, so the value is reported
      // as invalid.
      if (DumbService.isDumb(functionTerm.getProject())) {
        return false;
      }
      // A standard-named function passes only when a Sass function of that name resolves from this
      // term.
      ResolveResult[] results = SassScssFunctionReference.resolveByName(functionTerm.getName(), functionTerm, false);
      return results.length > 0;
    }
  };

  @NotNull
  @Override
  public CssValueValidator getValueValidator() {
    // The same validator instance is returned on every call.
    return SASS_VALUE_VALIDATOR;
  }
}
