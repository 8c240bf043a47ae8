// Stand-in for the host's parser base of indentation-based stylesheet dialects: the CSS parser's
// rules read line by line, where a line end closes a construct and deeper-indented lines form a
// block. The indent of the current line is read from the tokens when asked for.
package com.intellij.psi.css.impl.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.intellij.psi.css.impl.CssElementTypes.*;

/**
 * parse hands the whole file to the subclass's parseRoot, so the inherited lazy-stylesheet logic
 * is never used. Line structure comes only from the raw token stream: isNewLine walks back over
 * whitespace and comments to an end-of-line token, and getCurrentIndent measures the width of the
 * indent token that starts the current line. Rules such as parseRuleset(int) accept a line only
 * when its indent exceeds the parent's, parse the rest of that line, and then pass their own
 * indent to the subclass's parseDeclarationBlock(int) for the deeper lines. Term lists end at a
 * line end, and each term is whatever the subclass's parseExpression accepts.
 */
public abstract class IndentPreprocessorParser extends CssParser2 {
  /** Takes in the comments right before a node, with the whitespace between them. */
  protected final WhitespacesAndCommentsBinder COMMENTS_BEFORE_BINDER = tokens -> firstComment(tokens, 0);
  /**
   * For an indented block: the comments on the lines before it (a comment ending the line above
   * stays out), and the indent of the block's first line too.
   */
  protected final WhitespacesAndCommentsBinder COMMENTS_AND_INDENT_BEFORE_BINDER = tokens -> {
    int first = firstComment(tokens, tokens.indexOf(getEolElementType()) + 1);
    return first > 0 && tokens.get(first - 1) == getIndentElementType() ? first - 1 : first;
  };
  /** Takes in the whitespace after a node up to the line end. */
  protected final WhitespacesAndCommentsBinder WHITE_SPACES_AFTER_BINDER = tokens -> {
    int count = 0;
    while (count < tokens.size() && tokens.get(count) != getEolElementType() && tokens.get(count) != getIndentElementType()
           && getWhitespaceTokenSet().contains(tokens.get(count))) {
      count++;
    }
    return count;
  };

  private int firstComment(List<IElementType> tokens, int from) {
    for (int i = from; i < tokens.size(); i++) {
      if (getComments().contains(tokens.get(i))) return i;
    }
    return tokens.size();
  }

  @Override
  public void parse(IElementType root) {
    parseRoot(root);
  }

  protected abstract void parseRoot(IElementType root);

  protected abstract IElementType getIndentElementType();

  protected abstract IElementType getEolElementType();

  protected abstract TokenSet getComments();

  public abstract TokenSet getWhitespaceTokenSet();

  protected abstract PreprocessorTokenTypeProvider getTokenTypeProvider();

  protected abstract IElementType getInterpolationPrefixToken();

  protected abstract IElementType getInterpolationSuffixToken();

  /** Parses the lines indented deeper than parentIndent as a block. */
  protected abstract void parseDeclarationBlock(int parentIndent);

  protected abstract boolean parseInclude();

  protected abstract boolean parsePropertyRuleset();

  protected abstract boolean parseParameter();

  protected abstract boolean parseArgumentList();

  protected abstract boolean parseArgument();

  protected abstract boolean parseExpression();

  @Override
  protected IElementType getStylesheetElementType() {
    return getTokenTypeProvider().getStylesheetElementType();
  }

  @Override
  protected IElementType getStylesheetLazyElementType() {
    return getTokenTypeProvider().getLazyStylesheetElementType();
  }

  @Override
  protected TokenSet getCommentTokenTypes() {
    return getComments();
  }

  // tokens and lines

  public PsiBuilder.Marker mark() {
    return myBuilder.mark();
  }

  /** A marker; the indent needs no saving for a rollback, as it is read from the tokens. */
  protected PsiBuilder.Marker mark(boolean rollbackable) {
    return myBuilder.mark();
  }

  protected void done(PsiBuilder.Marker marker, IElementType type) {
    marker.done(type);
  }

  protected void drop(PsiBuilder.Marker marker) {
    marker.drop();
  }

  protected void rollbackTo(PsiBuilder.Marker marker) {
    marker.rollbackTo();
  }

  protected void collapse(PsiBuilder.Marker marker, IElementType type) {
    marker.collapse(type);
  }

  public void advance() {
    myBuilder.advanceLexer();
  }

  protected boolean eof() {
    return myBuilder.eof();
  }

  protected void error(String message) {
    myBuilder.error(message);
  }

  protected int getCurrentOffset() {
    return myBuilder.getCurrentOffset();
  }

  /** Whether the current token is the first of its line (or the end of the text). */
  public boolean isNewLine() {
    if (eof()) return true;
    for (int i = -1; ; i--) {
      IElementType type = rawLookup(i);
      if (type == null || type == getEolElementType()) return true;
      if (!getWhitespaceTokenSet().contains(type) && !getComments().contains(type)) return false;
    }
  }

  /** The indent of the current token's line. */
  protected int getCurrentIndent() {
    if (eof()) return 0;
    for (int i = -1; ; i--) {
      IElementType type = rawLookup(i);
      if (type == null || type == getEolElementType()) return 0;
      if (type == getIndentElementType()) return myBuilder.rawTokenTypeStart(i + 1) - myBuilder.rawTokenTypeStart(i);
    }
  }

  /** Nothing to do: the indent is always read from the tokens. */
  protected void recalculateCurrentIndent() {
  }

  @Override
  protected boolean hasWhitespaceBefore() {
    IElementType previous = rawLookup(-1);
    return getWhitespaceTokenSet().contains(previous) || getComments().contains(previous);
  }

  protected boolean currentTokenIn(IElementType... types) {
    return tokenIn(getTokenType(), types);
  }

  protected boolean currentTokenIn(TokenSet types) {
    return types.contains(getTokenType());
  }

  protected static boolean tokenIn(IElementType type, IElementType... types) {
    for (IElementType candidate : types) {
      if (type != null && type == candidate) return true;
    }
    return false;
  }

  protected boolean expect(IElementType type, String message) {
    if (currentTokenIn(type)) {
      advance();
      return true;
    }
    error(message);
    return false;
  }

  protected void expectEolOrEof() {
    if (!isNewLine()) errorUntilEol(CssBundle.message("parsing.error.new.line.expected"));
  }

  protected void errorUntilEol(String message) {
    PsiBuilder.Marker error = mark();
    advanceUntilEol();
    error.error(message);
  }

  protected void errorUntilEof() {
    PsiBuilder.Marker error = mark();
    while (!eof()) advance();
    error.error(CssBundle.message("parsing.error.unexpected.token"));
  }

  protected void advanceUntilEol() {
    while (!isNewLine()) advance();
  }

  /** Advances on the current line up to a token of the set. */
  protected void advanceUntil(TokenSet types) {
    while (!isNewLine() && !currentTokenIn(types)) advance();
  }

  public void advanceUntil(IElementType... types) {
    advanceUntil(TokenSet.create(types));
  }

  @Override
  public boolean isIdent() {
    return isIdent(getTokenType());
  }

  @Override
  public boolean isIdent(IElementType type) {
    return getPossibleIdentifiers().contains(type);
  }

  protected TokenSet getPossibleIdentifiers() {
    return TokenSet.create(CSS_IDENT);
  }

  protected boolean parseIdent() {
    if (!isIdent()) return false;
    advance();
    return true;
  }

  protected boolean parseIdentOrInterpolation() {
    return parseIdent() || parseInterpolation();
  }

  // terms

  protected boolean isTermListFinished() {
    return isNewLine() || super.isTermListFinished(getTokenType());
  }

  @Override
  protected boolean isTermListFinished(IElementType type) {
    return isTermListFinished();
  }

  protected boolean parseTermList() {
    return parseTermList(true);
  }

  @Override
  protected boolean _parseTerm(boolean strict, boolean nameValuePairSyntax) {
    return parseTerm();
  }

  protected boolean parseTerm() {
    PsiBuilder.Marker term = mark();
    if (parseExpression()) {
      done(term, CSS_TERM);
      return true;
    }
    drop(term);
    return false;
  }

  protected boolean parseNumber() {
    if (!currentTokenIn(CSS_NUMBER)) return false;
    advance();
    return true;
  }

  /** A string, its parts joined by interpolations; with withInterpolation false those are errors. */
  protected boolean parseString(boolean withInterpolation) {
    if (!currentTokenIn(CSS_STRING_TOKEN)) return false;
    PsiBuilder.Marker string = mark();
    advance();
    while (!eof() && !hasWhitespaceBefore()) {
      if (currentTokenIn(getInterpolationPrefixToken())) {
        PsiBuilder.Marker interpolation = mark();
        parseInterpolation();
        if (withInterpolation) drop(interpolation);
        else interpolation.error(CssBundle.message("parsing.error.unexpected.interpolation"));
      }
      else if (currentTokenIn(CSS_STRING_TOKEN) && rawLookup(-1) == getInterpolationSuffixToken()) {
        advance();
      }
      else {
        break;
      }
    }
    done(string, CSS_STRING);
    return true;
  }

  /** A CSS value form the dialect has no rule of its own for: url(...). */
  protected boolean parseCssExpression() {
    return parseUri();
  }

  protected boolean parseParenthesis() {
    if (!currentTokenIn(CSS_LPAREN)) return false;
    PsiBuilder.Marker parentheses = mark();
    advance();
    if (!currentTokenIn(CSS_RPAREN) && !parseTermList(true, CSS_RPAREN)) error(CssBundle.message("parsing.error.term.expected"));
    parseRightParenthesis();
    done(parentheses, CSS_PARENTHESES);
    return true;
  }

  protected void parseRightParenthesis() {
    if (!isNewLine() && currentTokenIn(CSS_RPAREN)) advance();
    else error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
  }

  protected boolean parseParameterList() {
    if (isNewLine() || !currentTokenIn(CSS_LPAREN)) return false;
    advance();
    PsiBuilder.Marker list = mark();
    while (!isNewLine() && !currentTokenIn(CSS_RPAREN)) {
      if (!parseParameter()) {
        PsiBuilder.Marker error = mark();
        advanceUntil(CSS_COMMA, CSS_RPAREN);
        error.error(CssBundle.message("parsing.error.invalid.parameter"));
      }
      if (isNewLine() || !currentTokenIn(CSS_COMMA)) break;
      advance();
      if (currentTokenIn(CSS_RPAREN) && !isTrailingCommaInParamsAllowed()) error(CssBundle.message("parsing.error.invalid.parameter"));
    }
    IElementType listType = getParameterListElementType();
    if (listType != null) done(list, listType);
    else drop(list);
    parseRightParenthesis();
    return true;
  }

  protected boolean isTrailingCommaInParamsAllowed() {
    return false;
  }

  protected IElementType getParameterListElementType() {
    return null;
  }

  @Override
  protected boolean parseIfFunction() {
    return isCssStyleIfFunctionSupported() && super.parseIfFunction();
  }

  protected boolean isCssStyleIfFunctionSupported() {
    return false;
  }

  // selectors and rules

  @Override
  protected boolean isSelectorEnd() {
    return isNewLine();
  }

  @Override
  protected boolean isRulesetStart() {
    return super.isRulesetStart() || currentTokenIn(getInterpolationPrefixToken(), CSS_PERCENT) || getSelectorPrefixTokenTypes().contains(getTokenType());
  }

  /** Tokens that start a simple selector by themselves, such as the parent selector "&". */
  protected List<IElementType> getSelectorPrefixTokenTypes() {
    return Collections.emptyList();
  }

  /** A suffix glued to a prefix token such as "&", as in "&-item". */
  protected boolean parseIdentMergedToAmpersand() {
    return false;
  }

  @Override
  protected void parseSimpleSelector() {
    if (!getSelectorPrefixTokenTypes().contains(getTokenType())) {
      super.parseSimpleSelector();
      return;
    }
    PsiBuilder.Marker simpleSelector = mark();
    advance();
    parseIdentMergedToAmpersand();
    parseSelectorSuffixList(true);
    done(simpleSelector, CSS_SIMPLE_SELECTOR);
  }

  @Override
  protected boolean parseIdSelector() {
    if (!isIdSelectorStart()) return false;
    PsiBuilder.Marker idSelector = mark();
    advance();
    parseInterpolationAfterIdent();
    done(idSelector, CSS_ID_SELECTOR);
    return true;
  }

  /** Whether a selector list may go on in the next line without a trailing comma. */
  protected boolean selectorsCouldBeInANewLine(int lineIndent) {
    return true;
  }

  /** Whether a rule may hold a "{...}" block on its selector line. */
  protected boolean ruleCouldContainBraces() {
    return true;
  }

  protected boolean parseSelectorList(int lineIndent) {
    return parseSelectorList(lineIndent, true, true);
  }

  /** Selectors separated by commas; after a comma at a line end the list goes on in the next line if allowed. */
  protected boolean parseSelectorList(int lineIndent, boolean continueOnNewLine, boolean reportErrors) {
    if (!isRulesetStart()) {
      if (reportErrors) error(CssBundle.message("parsing.error.selector.expected"));
      return false;
    }
    PsiBuilder.Marker list = mark();
    parseSelector();
    while (!eof()) {
      if (isNewLine()) {
        if (!selectorsCouldBeInANewLine(lineIndent) || getCurrentIndent() != lineIndent || !isRulesetStart()) break;
      }
      else {
        if (!currentTokenIn(CSS_COMMA)) break;
        advance();
        if (isNewLine() && !continueOnNewLine) break;
        if (!isRulesetStart()) {
          if (reportErrors) error(CssBundle.message("parsing.error.selector.expected"));
          break;
        }
      }
      parseSelector();
    }
    done(list, CSS_SELECTOR_LIST);
    return true;
  }

  protected boolean parseRuleset(int parentIndent) {
    if (!isRulesetStart() || getCurrentIndent() <= parentIndent) return false;
    int indent = getCurrentIndent();
    PsiBuilder.Marker ruleset = mark();
    parseSelectorList(indent);
    if (!(ruleCouldContainBraces() && !isNewLine() && super.parseDeclarationBlock())) expectEolOrEof();
    parseDeclarationBlock(indent);
    done(ruleset, CSS_RULESET);
    return true;
  }

  protected boolean parseKeyframesRuleset(int parentIndent) {
    if (!isIdent() && !currentTokenIn(CSS_NUMBER) || getCurrentIndent() <= parentIndent) return false;
    int indent = getCurrentIndent();
    PsiBuilder.Marker keyframe = mark();
    PsiBuilder.Marker selector = mark();
    advance();
    while (!isNewLine() && currentTokenIn(CSS_COMMA)) {
      advance();
      if (!parseIdent() && !parseNumber()) error(CssBundle.message("parsing.error.selector.expected"));
    }
    done(selector, CSS_KEYFRAME_SELECTOR);
    expectEolOrEof();
    parseDeclarationBlock(indent);
    done(keyframe, CSS_KEYFRAME_RULE);
    return true;
  }

  @Override
  protected boolean parseImport() {
    if (!currentTokenIn(CSS_IMPORT_SYM)) return false;
    PsiBuilder.Marker importRule = mark();
    advance();
    do {
      if (!parseImportDestination()) error(CssBundle.message("parsing.error.uri.or.string.expected"));
    }
    while (!isNewLine() && currentTokenIn(CSS_COMMA) && advanceTrue());
    if (!isNewLine()) parseMediaQueryList();
    done(importRule, CSS_IMPORT);
    expectEolOrEof();
    return true;
  }

  private boolean advanceTrue() {
    advance();
    return true;
  }

  /** What an import names: a string, a url, or an unquoted name taken as a string. */
  protected boolean parseImportDestination() {
    if (isNewLine()) return false;
    if (parseString(false) || parseUri()) return true;
    if (!isIdent()) return false;
    PsiBuilder.Marker name = mark();
    addIdentOrError();
    done(name, CSS_STRING);
    return true;
  }

  protected boolean parseRulesetMedia() {
    if (!currentTokenIn(CSS_MEDIA_SYM)) return false;
    int indent = getCurrentIndent();
    PsiBuilder.Marker media = mark();
    advance();
    if (isNewLine()) error(CssBundle.message("parsing.error.media.query.expected"));
    else parseMediaQueryList();
    expectEolOrEof();
    parseDeclarationBlock(indent);
    done(media, CSS_MEDIA);
    return true;
  }

  /** An at-rule of the given keyword token: the rest of its line is its prelude, the deeper lines its block. */
  protected boolean parseGenericAtRule(IElementType atKeywordElementType, IElementType atRuleElementType) {
    if (!currentTokenIn(atKeywordElementType)) return false;
    int indent = getCurrentIndent();
    PsiBuilder.Marker rule = mark();
    advance();
    advanceUntilEol();
    parseDeclarationBlock(indent);
    done(rule, atRuleElementType);
    return true;
  }

  private boolean parseNamedAtRule(IElementType ruleType) {
    return currentTokenIn(CSS_ATKEYWORD) && AT_RULES.get(getTokenText().toLowerCase(Locale.ROOT)) == ruleType && parseGenericAtRule(CSS_ATKEYWORD, ruleType);
  }

  protected boolean parsePage() {
    return parseNamedAtRule(CSS_PAGE);
  }

  protected boolean parsePageMarginRules() {
    return parseNamedAtRule(CSS_PAGE_MARGIN_RULE);
  }

  protected boolean parseFontFace() {
    return parseNamedAtRule(CSS_FONTFACE);
  }

  protected boolean parseSupports() {
    return parseNamedAtRule(CSS_SUPPORTS);
  }

  protected boolean parseViewPort() {
    return parseNamedAtRule(CSS_VIEWPORT);
  }

  protected boolean parseCounterStyle() {
    return parseNamedAtRule(CSS_COUNTER_STYLE);
  }

  protected boolean parseDocument() {
    return parseNamedAtRule(CSS_DOCUMENT_RULE);
  }

  protected boolean parseRegion() {
    return parseNamedAtRule(CSS_REGION);
  }

  protected boolean parseScopeRule() {
    return parseNamedAtRule(CSS_SCOPE);
  }

  protected boolean parseStartingStyle() {
    return parseNamedAtRule(CSS_STARTING_STYLE);
  }

  protected boolean parseViewTransition() {
    return parseNamedAtRule(CSS_VIEW_TRANSITION);
  }

  protected boolean parseFontPaletteValues() {
    return parseNamedAtRule(CSS_FONT_PALETTE_VALUES);
  }

  protected boolean parseRulesetCustomProperty() {
    return parseNamedAtRule(CSS_CUSTOM_PROPERTY_AT_RULE);
  }
}
