/*
 * Offers completion items in Sass and SCSS files and can run while indexes are unavailable, since
 * it implements DumbAware. The constructor binds element patterns to providers for at-rule
 * keywords, property names, tag and pseudo selectors, at-root query values and the built-in module
 * names in @use strings. fillCompletionVariants first checks three keyword spots and adds their
 * items itself: with/without in an at-root query, default/global/dynamic after "!" in a variable
 * declaration, or optional after "!" in @extend. It then hands a result set adjusted for vendor
 * prefixes to the base class, which runs the registered providers. All patterns are built from
 * helpers that require a Sass or SCSS stylesheet root above the element.
 */
package org.jetbrains.plugins.sass.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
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
import com.intellij.psi.css.impl.util.completion.provider.PseudoSelectorsCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.TagsCompletionProvider;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.sass.psi.SASSElementTypes;
import org.jetbrains.plugins.sass.psi.SASSTokenTypes;
import org.jetbrains.plugins.sass.stdlib.SassScssStdlibInclusionContext;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.SCSSElementTypes;
import org.jetbrains.plugins.scss.psi.SCSSExtendStatementImpl;
import org.jetbrains.plugins.scss.psi.SassScssFunctionBodyImpl;
import org.jetbrains.plugins.scss.psi.SassScssPropertyRuleset;
import org.jetbrains.plugins.scss.psi.SassScssUseAtRule;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;

public final class SassScssDumbAwareCompletionContributor extends CompletionContributor implements DumbAware {
  /**
   * One shared handler instance is used by both the with and without lookup items.
   */
  private static final InsertHandler<LookupElement> AT_ROOT_NAME_INSERT_HANDLER = new AtRootNameInsertHandler();

  /**
   * If one of these leaves comes right before an identifier, the identifier is not a bare tag
   * name: a Sass colon token, or the texts "!", ".", "@" or "%". For example, "foo" in ".foo" or
   * "%foo" is excluded in selector().
   */
  private static final ElementPattern<PsiElement> SCSS_SPECIAL_PREFIXES = StandardPatterns.or(
    PlatformPatterns.psiElement(SASSTokenTypes.COLON),
    PlatformPatterns.psiElement().withText(StandardPatterns.string().oneOf("!", ".", "@", "%")));


  public SassScssDumbAwareCompletionContributor() {
    // Each pattern is matched on its own, so a position that fits several patterns gets items from
    // every matching provider. The three property-name patterns use separate instances of the same
    // provider.
    extend(CompletionType.BASIC, atRootQueryValue(), new AtRootQueryValueProvider());
    extend(CompletionType.BASIC, atKeywords(), new AtKeywordsCompletionProvider());
    extend(CompletionType.BASIC, propertyDeclaration(), new SassScssPropertyNamesCompletionProvider());
    extend(CompletionType.BASIC, scssSpecificPropertyDeclaration(), new SassScssPropertyNamesCompletionProvider());
    extend(CompletionType.BASIC, sassSpecificPropertyDeclaration(), new SassScssPropertyNamesCompletionProvider());
    // Tag names are skipped under a custom property at-rule, whose ancestor depth differs by
    // syntax (see elementInsidePropertyAtRule).
    extend(CompletionType.BASIC, selector().andNot(elementInsidePropertyAtRule()), new TagsCompletionProvider());
    extend(CompletionType.BASIC, pseudoInsideBlock(), new PseudoSelectorsCompletionProvider());
    // Matches a string token whose grandparent is a @use rule, as in @use "ma|".
    extend(CompletionType.BASIC, 
                         PlatformPatterns.psiElement(CssElementTypes.CSS_STRING_TOKEN).withSuperParent(2, SassScssUseAtRule.class), 
                         new CompletionProvider<>() {
                           @Override
                           protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
                             // Every built-in module name becomes a plain lookup item with no
                             // insert handler.
                             for (String s : SassScssStdlibInclusionContext.SASS_BUILTIN_MODULES) {
                               result.addElement(LookupElementBuilder.create(s));
                             }                     
                           }
                         });
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    // Only the first matching branch runs. The at-root branch calls stopHere, which keeps
    // contributors that come later from adding items.
    if (!result.isStopped() && atRootQueryName().accepts(parameters.getPosition())) {
      result.addElement(SASSSCSSLangUtil.createKeywordLookupItem("with", AT_ROOT_NAME_INSERT_HANDLER));
      result.addElement(SASSSCSSLangUtil.createKeywordLookupItem("without", AT_ROOT_NAME_INSERT_HANDLER));
      result.stopHere();
    }
    else if (!result.isStopped() && defaultOrGlobalKeyword().accepts(parameters.getPosition())) {
      result.addElement(
        SASSSCSSLangUtil.createKeywordLookupItem("default", CssImportantInsertHandler.INSTANCE));
      result.addElement(
        SASSSCSSLangUtil.createKeywordLookupItem("global", CssImportantInsertHandler.INSTANCE));
      result.addElement(
        SASSSCSSLangUtil.createKeywordLookupItem("dynamic", CssImportantInsertHandler.INSTANCE));
    }
    else if (!result.isStopped() && optionalKeyword().accepts(parameters.getPosition())) {
      result.addElement(
        SASSSCSSLangUtil.createKeywordLookupItem("optional", CssImportantInsertHandler.INSTANCE));
    }

    // Runs even after a keyword branch has added items, so the registered providers can still add
    // their own.
    super.fillCompletionVariants(parameters, CssCompletionUtil.fixPrefixForVendorPrefixes(parameters, result));
  }

  /**
   * Matches an SCSS identifier used as a value term right after a declaration's colon (empty
   * elements are skipped), such as "hov" in a:hov. It excludes property rulesets and function
   * bodies.
   */
  private static ElementPattern<? extends PsiElement> pseudoInsideBlock() {
    return inScssFile(CssElementTypes.CSS_IDENT)
      .withParent(PlatformPatterns.psiElement(CssTerm.class).withSuperParent(2, CssDeclaration.class))
      .andNot(PlatformPatterns.psiElement().inside(SassScssPropertyRuleset.class))
      .andNot(PlatformPatterns.psiElement().inside(SassScssFunctionBodyImpl.class))
      .afterLeafSkipping(CssPsiElementPatters.emptyElement(), PlatformPatterns.psiElement(CssElementTypes.CSS_COLON));
  }

  /**
   * Matches an identifier that is a direct child of a declaration in either syntax, outside
   * property rulesets and function bodies, and not right after any SCSS_SPECIAL_PREFIXES leaf.
   */
  private static PsiElementPattern.Capture<PsiElement> selector() {
    return inScssSassFile(CssElementTypes.CSS_IDENT)
      .withParent(CssDeclaration.class)
      .andNot(PlatformPatterns.psiElement().inside(SassScssPropertyRuleset.class))
      .andNot(PlatformPatterns.psiElement().inside(SassScssFunctionBodyImpl.class))
      .afterLeaf(StandardPatterns.not(SCSS_SPECIAL_PREFIXES));
  }

  /**
   * Reuses the CSS property-name pattern, limited to Sass and SCSS stylesheets.
   */
  private static PsiElementPattern.Capture<PsiElement> propertyDeclaration() {
    return (CssPsiElementPatters.propertyName().and(inScssSassFile()));
  }

  /**
   * Matches an SCSS identifier parsed as a simple selector that stands alone between block braces
   * (spaces and empty elements are skipped on both sides), as in { col| }. It may be a property
   * name being typed, so property names are offered there.
   */
  private static PsiElementPattern.Capture<PsiElement> scssSpecificPropertyDeclaration() {
    return inScssFile(CssElementTypes.CSS_IDENT)
      .withParent(CssSimpleSelector.class)
      .afterLeafSkipping(StandardPatterns.or(CssPsiElementPatters.emptyElement(), CssPsiElementPatters.spaceElement()),
                         CssPsiElementPatters.blockStartOrEnd())
      .beforeLeafSkipping(StandardPatterns.or(CssPsiElementPatters.emptyElement(), CssPsiElementPatters.spaceElement()),
                          CssPsiElementPatters.blockStartOrEnd())
      .inside(CssBlock.class)
      .andNot(PlatformPatterns.psiElement().inside(SassScssFunctionBodyImpl.class));
  }

  /**
   * In indented Sass, an identifier at the start of a line, after optional indent or a colon, may
   * start a property name (a declaration's name is left to propertyDeclaration(), so it comes once).
   */
  private static PsiElementPattern.Capture<PsiElement> sassSpecificPropertyDeclaration() {
    return inSassFile(CssElementTypes.CSS_IDENT)
      .afterLeafSkipping(StandardPatterns.or(PlatformPatterns.psiElement(SASSTokenTypes.COLON), indent()), newLine())
      .inside(CssBlock.class)
      .andNot(PlatformPatterns.psiElement().inside(SassScssFunctionBodyImpl.class))
      .andNot(propertyDeclaration());
  }

  /**
   * A line break (whitespace or the lexer's end-of-line token), which ends a statement in the indented syntax.
   */
  private static PsiElementPattern.Capture<PsiElement> newLine() {
    // withText needs the leaf text to be exactly "\n", so a leaf that holds more than one line
    // break does not count.
    return PlatformPatterns.psiElement().withElementType(TokenSet.create(SASSTokenTypes.WHITE_SPACE, SASSTokenTypes.EOL)).withText("\n");
  }

  /**
   * Any whitespace (or the lexer's indent token) other than a lone line break counts as indentation.
   */
  private static ElementPattern<PsiElement> indent() {
    return PlatformPatterns.psiElement().withElementType(TokenSet.create(SASSTokenTypes.WHITE_SPACE, SASSTokenTypes.INDENT)).withoutText("\n");
  }

  /**
   * Requires the given element type inside an indented-syntax (Sass) stylesheet.
   */
  private static PsiElementPattern.Capture<PsiElement> inSassFile(IElementType type) {
    return PlatformPatterns.psiElement(type).inside(PlatformPatterns.psiElement(SASSElementTypes.SASS_STYLESHEET));
  }

  /**
   * Requires the given element type inside an SCSS stylesheet.
   */
  private static PsiElementPattern.Capture<PsiElement> inScssFile(IElementType type) {
    return PlatformPatterns.psiElement(type).inside(PlatformPatterns.psiElement(SCSSElementTypes.SCSS_STYLESHEET));
  }

  private static PsiElementPattern.Capture<PsiElement> atKeywords() {
    return inScssSassFile(CssElementTypes.CSS_ATKEYWORD);
  }

  private static PsiElementPattern.Capture<PsiElement> defaultOrGlobalKeyword() {
    return inScssSassFile(CssElementTypes.CSS_IDENT)
      .afterLeaf(PlatformPatterns.psiElement()
                                 .withSuperParent(2, SassScssVariableDeclaration.class)
                                 .withText("!"));
  }

  private static PsiElementPattern.Capture<PsiElement> optionalKeyword() {
    return inScssSassFile(CssElementTypes.CSS_IDENT)
      .afterLeafSkipping(StandardPatterns.alwaysFalse(),
                         PlatformPatterns.psiElement().withText("!").withParent(SCSSExtendStatementImpl.class));
  }

  private static PsiElementPattern.Capture<PsiElement> atRootQueryName() {
    return inScssSassFile(CssElementTypes.CSS_IDENT)
      .withParent(StandardPatterns.not(PlatformPatterns.psiElement(SCSSElementTypes.SCSS_AT_ROOT_QUERY_VALUE)))
      .withSuperParent(2, PlatformPatterns.psiElement(SCSSElementTypes.SCSS_AT_ROOT_QUERY));
  }

  /**
   * Matches an identifier inside the query value, the part after the name in an at-root query.
   */
  private static PsiElementPattern.Capture<PsiElement> atRootQueryValue() {
    return inScssSassFile(CssElementTypes.CSS_IDENT)
      .withParent(PlatformPatterns.psiElement(SCSSElementTypes.SCSS_AT_ROOT_QUERY_VALUE));
  }

  /**
   * Overload without a type that accepts any element inside either stylesheet kind, for use with
   * and().
   */
  private static PsiElementPattern.Capture<PsiElement> inScssSassFile() {
    return PlatformPatterns
      .psiElement()
      .inside(StandardPatterns.or(PlatformPatterns.psiElement(SASSElementTypes.SASS_STYLESHEET),
                                  PlatformPatterns.psiElement(SCSSElementTypes.SCSS_STYLESHEET)));
  }

  private static PsiElementPattern.Capture<PsiElement> inScssSassFile(IElementType type) {
    return PlatformPatterns
      .psiElement(type)
      .inside(StandardPatterns.or(PlatformPatterns.psiElement(SASSElementTypes.SASS_STYLESHEET),
                                  PlatformPatterns.psiElement(SCSSElementTypes.SCSS_STYLESHEET)));
  }

  // The custom property at-rule sits at a different depth in the Sass and SCSS trees
  private static PsiElementPattern.Capture<PsiElement> elementInsidePropertyAtRule() {
    // The Sass branch checks the sixth ancestor and the SCSS branch checks the third. Either one
    // matching is enough.
    return PlatformPatterns
      .psiElement()
      .andOr(PlatformPatterns.psiElement().inside(PlatformPatterns.psiElement(SASSElementTypes.SASS_STYLESHEET))
               .withSuperParent(6, PlatformPatterns.psiElement(CssElementTypes.CSS_CUSTOM_PROPERTY_AT_RULE)),
             PlatformPatterns.psiElement().inside(PlatformPatterns.psiElement(SCSSElementTypes.SCSS_STYLESHEET))
               .withSuperParent(3, PlatformPatterns.psiElement(CssElementTypes.CSS_CUSTOM_PROPERTY_AT_RULE)));
  }
}
