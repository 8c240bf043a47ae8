/*
 * Resolves a namespace qualifier by walking the @use rules of the enclosing stylesheet in order.
 * It returns the alias element of the first rule whose qualifier equals the text, or that rule's
 * target URL when it has no alias. The static resolve needs only a context element and a string,
 * so it works without a reference object.
 */
package org.jetbrains.plugins.scss.references;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.psi.SassScssUseAtRule;

/**
 * The module namespace before a period, "ns" in "ns.$var", "ns.fn()" or "@include ns.mixin": it
 * resolves into the "@use" rule of the stylesheet that gives that namespace (its alias, or else its
 * URL).
 */
public class SassScssQualifierReference extends PsiReferenceBase<PsiElement> {
  public SassScssQualifierReference(@NotNull PsiElement element) {
    super(element);
  }

  @Override
  public @Nullable PsiElement resolve() {
    return resolve(myElement, myElement.getText());
  }

  public static @Nullable PsiElement resolve(@NotNull PsiElement context, @NotNull String qualifier) {
    CssStylesheet stylesheet = PsiTreeUtil.getParentOfType(context, CssStylesheet.class);
    // Outside any stylesheet there are no @use rules to search.
    if (stylesheet == null) return null;
    for (SassScssUseAtRule useAtRule : SASSSCSSLangUtil.getUseAtRules(stylesheet)) {
      // The match is exact and case-sensitive; if two rules give the same qualifier, the first
      // wins.
      if (qualifier.equals(useAtRule.getQualifier())) {
        PsiElement alias = useAtRule.getAliasElement();
        return alias != null ? alias : useAtRule.getTargetUrl();
      }
    }
    return null;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    CssPsiUtilCore.replaceToken(myElement, newElementName);
    return myElement;
  }
}
