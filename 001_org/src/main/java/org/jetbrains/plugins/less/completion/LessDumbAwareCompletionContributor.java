/*
 * Offers LESS code completion that the platform may run while indexes are being built, since the
 * class is DumbAware. The constructor ties CSS and LESS completion providers to PSI patterns, and
 * each pattern method here builds on inLessFile, so they match only tokens inside a LESS
 * stylesheet. fillCompletionVariants adjusts the prefix, lets the registered providers run through
 * the superclass, then adds two keywords of its own: @plugin at an at-keyword and important after
 * a "!".
 */
package org.jetbrains.plugins.less.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.openapi.project.DumbAware;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPsiElementPatters;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.completion.CssImportantInsertHandler;
import com.intellij.psi.css.impl.util.completion.provider.CssAtKeywordsCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.PropertyNamesCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.PseudoSelectorsCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.TagsCompletionProvider;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSLanguage;
import org.jetbrains.plugins.less.LessStubElementTypes;
import org.jetbrains.plugins.less.completion.provider.LessGuardKeywordsCompletionProvider;
import org.jetbrains.plugins.less.completion.provider.LessImportTypeCompletionProvider;
import org.jetbrains.plugins.less.lexer.LESSTokenTypes;
import org.jetbrains.plugins.less.psi.LESSMixinInvocation;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;
import org.jetbrains.plugins.less.psi.impl.LESSGuardImpl;
import org.jetbrains.plugins.less.psi.impl.LESSMixinName;
import org.jetbrains.plugins.less.psi.impl.LessImportType;
import org.jetbrains.plugins.less.psi.impl.LessParameterList;

public final class LessDumbAwareCompletionContributor extends CompletionContributor implements DumbAware {
  public LessDumbAwareCompletionContributor() {
    // Tag names go wherever selector() matches, except for identifiers inside an at-rule that
    // CssPsiElementPatters treats as holding properties.
    extend(CompletionType.BASIC, selector().andNot(CssPsiElementPatters.elementInsidePropertyAtRule()), new TagsCompletionProvider());
    extend(CompletionType.BASIC, guardKeywords(), new LessGuardKeywordsCompletionProvider());
    extend(CompletionType.BASIC, pseudoInsideBlock(), new PseudoSelectorsCompletionProvider());
    extend(CompletionType.BASIC, importType(), new LessImportTypeCompletionProvider());
    // Property names use the same pattern without that exclusion, so one identifier in a block can
    // receive both tags and property names.
    extend(CompletionType.BASIC, selector(), new PropertyNamesCompletionProvider());
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    // The result set is replaced by one whose prefix CssCompletionUtil adjusts for vendor
    // prefixes, given LESS variable tokens; every later step uses the new set.
    result = CssCompletionUtil.fixPrefixForVendorPrefixes(parameters, result, LESSTokenTypes.VARIABLE);
    super.fillCompletionVariants(parameters, result);

    // A registered provider may have called stopHere, and then neither keyword is added.
    if (result.isStopped()) return;

    final PsiElement position = parameters.getPosition();
    // @plugin also needs the stylesheet language at the caret to be LESS itself, not just the
    // at-keyword pattern to match.
    if (CssPsiUtilCore.getStylesheetLanguage(position) == LESSLanguage.INSTANCE) {
      if (CssPsiElementPatters.atKeyword().accepts(position)) {
        result.addElement(CssCompletionUtil.lookupForKeyword("@plugin", LazyHolder.KEYWORD_INSERT_HANDLER));
      }
    }

    if (importantMixinOrVariable().accepts(position)) {
      final LookupElement importantKeyword = CssCompletionUtil.lookupForKeyword("important", CssImportantInsertHandler.INSTANCE);
      result.addElement(importantKeyword);
      // Stopping keeps later contributors from adding items after "!", so important is the last
      // addition.
      result.stopHere();
    }
  }

  private static PsiElementPattern.Capture<PsiElement> importantMixinOrVariable() {
    // The previous leaf must be "!" with nothing skipped in between, because alwaysFalse skips
    // nothing, so whitespace blocks a match; the "!" must lie inside a variable declaration, as in
    // `@w: 1px !imp`, or have a mixin invocation as its preceding sibling.
    return inLessFile(CssElementTypes.CSS_IDENT)
      .afterLeafSkipping(StandardPatterns.alwaysFalse(),
                         PlatformPatterns.psiElement().withText("!").andOr(PlatformPatterns.psiElement().inside(LESSVariableDeclaration.class),
                                                                           PlatformPatterns.psiElement().afterSibling(
                                                                             PlatformPatterns.psiElement(LESSMixinInvocation.class))));
  }

  /**
   * Inside a block a bare identifier may be a nested selector or a property name, so tags are
   * offered wherever either pattern fits, and so are property names.
   */
  private static PsiElementPattern.Capture<PsiElement> selector() {
    // The first is this class's lone-identifier-in-a-block pattern; the second is the CSS plugin's
    // property-name pattern.
    return inLessFile(CssElementTypes.CSS_IDENT).andOr(propertyName(), CssPsiElementPatters.propertyName());
  }

  private static ElementPattern<? extends PsiElement> pseudoInsideBlock() {
    // Matches a declaration value right after the colon, skipping only empty elements: in a block,
    // `a:ho` parses as property a with value ho, which is also how a nested selector with a
    // pseudo-class is typed.
    return inLessFile(CssElementTypes.CSS_IDENT).withParent(
      PlatformPatterns.psiElement(CssTerm.class).withSuperParent(2, CssDeclaration.class)).afterLeafSkipping(
      CssPsiElementPatters.emptyElement(), PlatformPatterns.psiElement(CssElementTypes.CSS_COLON));
  }

  private static ElementPattern<? extends PsiElement> importType() {
    return inLessFile(CssElementTypes.CSS_IDENT).inside(LessImportType.class);
  }

  private static ElementPattern<? extends PsiElement> guardKeywords() {
    // Guard keywords fit anywhere inside a guard, or outside mixin names, invocations and
    // parameter lists when the previous leaf is a guard keyword token, belongs to a mixin
    // invocation or mixin name, or lies in a simple selector.
    return inLessFile(CssElementTypes.CSS_IDENT).andOr(
      PlatformPatterns.psiElement().inside(LESSGuardImpl.class),
      PlatformPatterns.psiElement().andNot(
          PlatformPatterns.psiElement().inside((StandardPatterns.or(
            PlatformPatterns.psiElement(LESSMixinName.class),
            PlatformPatterns.psiElement(LESSMixinInvocation.class),
            PlatformPatterns.psiElement(LessParameterList.class)))))
        .afterLeaf(StandardPatterns.or(PlatformPatterns.psiElement().withParent(LESSMixinInvocation.class),
                                       PlatformPatterns.psiElement().withElementType(LESSTokenTypes.GUARD_KEYWORDS),
                                       PlatformPatterns.psiElement().withParent(LESSMixinName.class),
                                       PlatformPatterns.psiElement().inside(CssSimpleSelector.class))));
  }

  private static PsiElementPattern.Capture<PsiElement> propertyName() {
    // Matches an identifier parsed as a simple selector in a block when a block start or end lies
    // on both sides, ignoring empty and whitespace elements, as in `a { col }`.
    return inLessFile(CssElementTypes.CSS_IDENT).withParent(CssSimpleSelector.class).inside(CssBlock.class)
      .afterLeafSkipping(StandardPatterns.or(CssPsiElementPatters.emptyElement(), CssPsiElementPatters.spaceElement()),
                         CssPsiElementPatters.blockStartOrEnd())
      .beforeLeafSkipping(StandardPatterns.or(CssPsiElementPatters.emptyElement(), CssPsiElementPatters.spaceElement()),
                          CssPsiElementPatters.blockStartOrEnd());
  }

  private static PsiElementPattern.Capture<PsiElement> inLessFile(IElementType elementType) {
    return PlatformPatterns.psiElement(elementType).inside(PlatformPatterns.psiElement(LessStubElementTypes.LESS_STYLESHEET));
  }

  private static class LazyHolder {
    private static final CssAtKeywordsCompletionProvider.AddQuotesInsertHandler KEYWORD_INSERT_HANDLER =
      new CssAtKeywordsCompletionProvider.AddQuotesInsertHandler(";");
  }
}
