/*
 * Adjusts CSS inspections for LESS files in two ways. isSupported admits only an explicit set of
 * CSS inspection classes. isValueShouldBeValidatedWithCssScheme tells callers to skip plain CSS
 * value validation whenever a term list holds something the CSS scheme cannot judge: a function
 * unknown to CSS or named in KNOWN_FUNCTIONS, a tilde-escaped string, or a LESS operation or
 * variable. The two methods share no state beyond the constant name set.
 */
package org.jetbrains.plugins.less.inspections;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtilCore;
import com.intellij.psi.css.inspections.CssApiBaseInspection;
import com.intellij.psi.css.inspections.CssBrowserCompatibilityForPropertiesInspection;
import com.intellij.psi.css.inspections.CssDeprecatedValueInspection;
import com.intellij.psi.css.inspections.CssInspectionFilter;
import com.intellij.psi.css.inspections.CssOverwrittenPropertiesInspection;
import com.intellij.psi.css.inspections.CssReplaceWithShorthandSafelyInspection;
import com.intellij.psi.css.inspections.CssReplaceWithShorthandUnsafelyInspection;
import com.intellij.psi.css.inspections.CssUnknownPropertyInspection;
import com.intellij.psi.css.inspections.bugs.CssMissingCommaInspection;
import com.intellij.psi.css.inspections.bugs.CssNoGenericFontNameInspection;
import com.intellij.psi.css.inspections.invalid.CssInvalidAtRuleInspection;
import com.intellij.psi.css.inspections.invalid.CssInvalidCharsetRuleInspection;
import com.intellij.psi.css.inspections.invalid.CssInvalidCustomPropertyAtRuleDeclarationInspection;
import com.intellij.psi.css.inspections.invalid.CssInvalidCustomPropertyAtRuleNameInspection;
import com.intellij.psi.css.inspections.invalid.CssInvalidHtmlTagReferenceInspection;
import com.intellij.psi.css.inspections.invalid.CssInvalidMediaFeatureInspection;
import com.intellij.psi.css.inspections.invalid.CssInvalidPropertyValueInspection;
import com.intellij.psi.css.inspections.invalid.CssInvalidPseudoSelectorInspection;
import com.intellij.psi.css.inspections.invalid.CssUnknownTargetInspection;
import com.intellij.psi.css.inspections.style.CssRedundantUnitInspection;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.psi.impl.LESSOperationImpl;
import org.jetbrains.plugins.less.psi.impl.LESSVariableImpl;

public final class LessCssInspectionFilter extends CssInspectionFilter {
  /**
   * Function names whose presence skips CSS value checking; the set only changes the outcome for
   * names that do have CSS descriptors, since names without them are skipped anyway, and lookup is
   * exact and case-sensitive.
   */
  private static final Set<String> KNOWN_FUNCTIONS = ContainerUtil.newHashSet(
    "fade", "alpha", "saturate", "contrast"
  );

  /**
   * Comparison is by exact class identity, so a subclass of a listed inspection is not admitted,
   * and the context element is never consulted; any inspection left off this list is reported as
   * unsupported for LESS.
   */
  @Override
  public boolean isSupported(@NotNull Class<? extends CssApiBaseInspection> clazz, @NotNull PsiElement context) {
    return clazz == CssInvalidAtRuleInspection.class ||
           clazz == CssMissingCommaInspection.class ||
           clazz == CssInvalidCharsetRuleInspection.class ||
           clazz == CssUnknownPropertyInspection.class ||
           clazz == CssInvalidHtmlTagReferenceInspection.class ||
           clazz == CssOverwrittenPropertiesInspection.class ||
           clazz == CssUnknownTargetInspection.class ||
           clazz == CssReplaceWithShorthandSafelyInspection.class ||
           clazz == CssReplaceWithShorthandUnsafelyInspection.class ||
           clazz == CssInvalidMediaFeatureInspection.class ||
           clazz == CssInvalidPropertyValueInspection.class ||
           clazz == CssNoGenericFontNameInspection.class ||
           clazz == CssRedundantUnitInspection.class ||
           clazz == CssInvalidPseudoSelectorInspection.class ||
           clazz == CssBrowserCompatibilityForPropertiesInspection.class ||
           clazz == CssInvalidCustomPropertyAtRuleNameInspection.class ||
           clazz == CssInvalidCustomPropertyAtRuleDeclarationInspection.class ||
           clazz == CssDeprecatedValueInspection.class;
  }

  @Override
  public boolean isValueShouldBeValidatedWithCssScheme(@Nullable final CssTermList value) {
    // Nested functions are found too. For example, with fade(@c, 50%) the name fade is in
    // KNOWN_FUNCTIONS, so the loop returns false; with rgb(1, 2, 3) descriptors exist and the name
    // is not in the set, so the loop moves on to the next function.
    final Collection<CssFunction> functions = PsiTreeUtil.findChildrenOfType(value, CssFunction.class);
    for (CssFunction function : functions) {
      if (CssDescriptorsUtilCore.getFunctionDescriptors(function.getName(), value).isEmpty() // not a standard CSS function
          ||
          KNOWN_FUNCTIONS.contains(function.getName())) { // functions available in LESS
        return false;
      }
    }

    // A string whose first child is a tilde token is a LESS escaped string such as ~"calc(100% -
    // 10px)", whose content CSS rules cannot check, so its presence skips validation.
    for (CssString string : PsiTreeUtil.findChildrenOfType(value, CssString.class)) {
      final PsiElement child = string.getFirstChild();
      if (child != null && child.getNode().getElementType() == CssElementTypes.CSS_TILDA) {
        return false;
      }
    }

    // Reached only when every function and string passed; validation is requested only if no LESS
    // operation or variable appears anywhere below the value.
    return PsiTreeUtil.findChildOfAnyType(value, LESSOperationImpl.class, LESSVariableImpl.class) == null;
  }
}
