/*
 * Wires up LESS basic completion. The constructor binds PSI patterns for variables, named
 * arguments, mixins and namespaces to their providers, and each provider whose pattern matches the
 * caret element adds items. beforeCompletion changes the dummy identifier used inside variable
 * interpolations, and fillCompletionVariants corrects the result prefix for vendor prefixes before
 * the providers run. Patterns can overlap, so several providers may add items at one position.
 */
package org.jetbrains.plugins.less.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPseudoClass;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.LESSLanguage;
import org.jetbrains.plugins.less.LessStubElementTypes;
import org.jetbrains.plugins.less.completion.provider.LessMixinCompletionProvider;
import org.jetbrains.plugins.less.completion.provider.LessNamedArgumentCompletionProvider;
import org.jetbrains.plugins.less.completion.provider.LessNamespaceCompletionProvider;
import org.jetbrains.plugins.less.completion.provider.LessVariableCompletionProvider;
import org.jetbrains.plugins.less.lexer.LESSTokenTypes;
import org.jetbrains.plugins.less.psi.LESSMixinInvocation;
import org.jetbrains.plugins.less.psi.impl.LESSMixinName;
import org.jetbrains.plugins.less.psi.impl.LESSNamespace;
import org.jetbrains.plugins.less.psi.impl.LessNamedArgument;
import org.jetbrains.plugins.less.psi.impl.LessVariableInterpolationImpl;

public final class LessCompletionContributor extends CompletionContributor {
  public LessCompletionContributor() {
    // A VARIABLE token inside a mixin invocation but outside any named argument matches both this
    // pattern and namedArgument, so both providers contribute there.
    extend(CompletionType.BASIC, variable(), new LessVariableCompletionProvider());
    extend(CompletionType.BASIC, namedArgument(), new LessNamedArgumentCompletionProvider());
    extend(CompletionType.BASIC, mixin(), new LessMixinCompletionProvider(true));
    extend(CompletionType.BASIC, mixinInRulesetBeginning(), new LessMixinCompletionProvider(false));
    extend(CompletionType.BASIC, namespace(), new LessNamespaceCompletionProvider(true));
    // mixinInRulesetBeginning is registered twice, so at the start of a ruleset both the mixin and
    // the namespace provider run with false.
    extend(CompletionType.BASIC, mixinInRulesetBeginning(), new LessNamespaceCompletionProvider(false));
  }

  @Override
  public void beforeCompletion(@NotNull final CompletionInitializationContext context) {
    final PsiElement e = context.getFile().findElementAt(context.getStartOffset());
    // The false argument lets the element at the offset itself count as the interpolation.
    if (CssPsiUtilCore.getStylesheetLanguage(e) == LESSLanguage.INSTANCE &&
        PsiTreeUtil.getParentOfType(e, LessVariableInterpolationImpl.class, false) != null) {
      // This is the dummy identifier without a trailing space. It is set only in LESS stylesheets
      // and only inside a variable interpolation.
      context.setDummyIdentifier("IntellijIdeaRulezzz");
    }
  }

  @Override
  public void fillCompletionVariants(@NotNull final CompletionParameters parameters, @NotNull final CompletionResultSet result) {
    // The wrapped result set carries a prefix adjusted for vendor prefixes, and super then
    // dispatches it to the providers bound in the constructor.
    super.fillCompletionVariants(parameters, CssCompletionUtil.fixPrefixForVendorPrefixes(parameters, result));
  }

  private static ElementPattern<? extends PsiElement> variable() {
    // The grandparent test keeps variables that name a named argument out of this provider; those
    // go to namedArgument.
    return inLessFile(TokenSet.create(LESSTokenTypes.VARIABLE, CssElementTypes.CSS_ATKEYWORD))
               .withSuperParent(2, StandardPatterns.not(PlatformPatterns.psiElement(LESSElementTypes.LESS_NAMED_ARGUMENT)));
  }

  private static ElementPattern<? extends PsiElement> namedArgument() {
    // Matches a variable inside a mixin invocation when its grandparent is a named argument, or
    // when it lies in no named argument at all.
    return PlatformPatterns.psiElement(LESSTokenTypes.VARIABLE)
             .inside(LESSMixinInvocation.class).andOr(
        PlatformPatterns.psiElement().withSuperParent(2, PlatformPatterns.psiElement(LESSElementTypes.LESS_NAMED_ARGUMENT)),
        StandardPatterns.not(PlatformPatterns.psiElement().inside(LessNamedArgument.class))
      );
  }

  private static ElementPattern<? extends PsiElement> mixinInRulesetBeginning() {
    // Matches mixin name tokens in a selector suffix of a LESS stylesheet, excluding any that sit
    // within a pseudo-class.
    return inLessFile(LESSMixinName.MIXIN_NAME_TOKENS)
              .inside(CssSelectorSuffix.class)
              .andNot(PlatformPatterns.psiElement().inside(CssPseudoClass.class));
  }

  private static ElementPattern<? extends PsiElement> mixin() {
    // Unlike mixinInRulesetBeginning, this checks the direct parent and does not require a LESS
    // stylesheet ancestor.
    return PlatformPatterns.psiElement()
             .withElementType(LESSMixinName.MIXIN_NAME_TOKENS)
             .withParent(LESSMixinName.class);
  }

  private static ElementPattern<? extends PsiElement> namespace() {
    // Any LESSNamespace ancestor qualifies, not only the direct parent.
    return PlatformPatterns.psiElement()
             .withElementType(LESSMixinName.MIXIN_NAME_TOKENS)
             .inside(LESSNamespace.class);
  }

  /**
   * Matches a token of one of the given types that has a LESS stylesheet element among its
   * ancestors.
   */
  public static PsiElementPattern.Capture<PsiElement> inLessFile(final TokenSet tokenSet) {
    return PlatformPatterns.psiElement()
      .withElementType(tokenSet)
      .inside(PlatformPatterns.psiElement(LessStubElementTypes.LESS_STYLESHEET));
  }
}
