// Stand-in for the host's CSS parser: parses plain CSS (rulesets, selectors, blocks, declarations,
// terms, functions, strings, urls, @import/@media/@keyframes and other at-rules) with the hooks the
// stylesheet dialects override. A file is collapsed into a lazy stylesheet, parsed when read.
package com.intellij.psi.css.impl.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.intellij.psi.css.impl.CssElementTypes.*;

public abstract class CssParser2 implements PsiParser, CssParser {
  protected static final TokenSet SELECTORS_HIERARCHY_TOKENS = TokenSet.create(CSS_GT, CSS_PLUS, CSS_TILDA);
  private static final TokenSet ATTRIBUTE_OPERATORS = TokenSet.create(CSS_EQ, CSS_INCLUDES, CSS_DASHMATCH, CSS_BEGINS_WITH, CSS_ENDS_WITH, CSS_CONTAINS);
  /** Tokens a failed term leaves to the caller instead of reporting them. */
  private static final TokenSet TERM_LIST_STOPPERS = TokenSet.create(CSS_IMPORTANT, CSS_RPAREN, CSS_RBRACKET, CSS_LBRACE, CSS_RBRACE);
  private static final Set<String> MATH_FUNCTIONS = Set.of("calc", "-webkit-calc", "-moz-calc", "min", "max", "clamp");
  private static final Set<String> SELECTOR_FUNCTIONS = Set.of("not", "is", "where", "has", "matches", "-moz-any", "-webkit-any", "host", "host-context");
  private static final Set<String> IF_CONDITIONS = Set.of("sass", "media", "supports", "style", "else");
  /** At-rules with a prelude and a block, by at-keyword. */
  protected static final Map<String, IElementType> AT_RULES = new HashMap<>();

  static {
    AT_RULES.put("@page", CSS_PAGE);
    AT_RULES.put("@font-face", CSS_FONTFACE);
    AT_RULES.put("@supports", CSS_SUPPORTS);
    AT_RULES.put("@viewport", CSS_VIEWPORT);
    AT_RULES.put("@-ms-viewport", CSS_VIEWPORT);
    AT_RULES.put("@counter-style", CSS_COUNTER_STYLE);
    AT_RULES.put("@document", CSS_DOCUMENT_RULE);
    AT_RULES.put("@-moz-document", CSS_DOCUMENT_RULE);
    AT_RULES.put("@region", CSS_REGION);
    AT_RULES.put("@scope", CSS_SCOPE);
    AT_RULES.put("@starting-style", CSS_STARTING_STYLE);
    AT_RULES.put("@view-transition", CSS_VIEW_TRANSITION);
    AT_RULES.put("@font-palette-values", CSS_FONT_PALETTE_VALUES);
    AT_RULES.put("@property", CSS_CUSTOM_PROPERTY_AT_RULE);
    for (String side : new String[]{"top", "bottom"}) {
      for (String place : new String[]{"-left-corner", "-left", "-center", "-right", "-right-corner"}) AT_RULES.put("@" + side + place, CSS_PAGE_MARGIN_RULE);
    }
    for (String side : new String[]{"left", "right"}) {
      for (String place : new String[]{"-top", "-middle", "-bottom"}) AT_RULES.put("@" + side + place, CSS_PAGE_MARGIN_RULE);
    }
  }

  protected PsiBuilder myBuilder;
  protected boolean blockDeclarationSeen;
  protected boolean myIsMediaFeature;
  private final CssMathParser myMathParser = new CssMathParser(this);

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    myBuilder = builder;
    parse(root);
    return builder.getTreeBuilt();
  }

  public void parse(IElementType root) {
    PsiBuilder.Marker rootMarker = myBuilder.mark();
    PsiBuilder.Marker stylesheet = myBuilder.mark();
    if (root instanceof CssStylesheetLazyElementType) {
      PsiBuilder.Marker rulesets = myBuilder.mark();
      parseRulesetList(false);
      rulesets.done(CSS_RULESET_LIST);
      stylesheet.done(getStylesheetElementType());
    }
    else {
      while (!myBuilder.eof()) myBuilder.advanceLexer();
      stylesheet.collapse(getStylesheetLazyElementType());
    }
    stylesheet.setCustomEdgeTokenBinders(WhitespacesBinders.GREEDY_LEFT_BINDER, WhitespacesBinders.GREEDY_RIGHT_BINDER);
    rootMarker.done(root);
  }

  protected abstract IElementType getStylesheetElementType();

  protected abstract IElementType getStylesheetLazyElementType();

  // tokens

  @Override
  public IElementType getTokenType() {
    return myBuilder.getTokenType();
  }

  public String getTokenText() {
    return myBuilder.getTokenText();
  }

  public IElementType lookAhead(int steps) {
    return myBuilder.lookAhead(steps);
  }

  public IElementType rawLookup(int steps) {
    return myBuilder.rawLookup(steps);
  }

  protected boolean isDone() {
    return myBuilder.eof();
  }

  protected boolean hasWhitespaceBefore() {
    IElementType previous = rawLookup(-1);
    return WHITESPACES.contains(previous) || getCommentTokenTypes().contains(previous);
  }

  protected TokenSet getCommentTokenTypes() {
    return TokenSet.create(CSS_COMMENT);
  }

  @Override
  public PsiBuilder.Marker createCompositeElement() {
    return myBuilder.mark();
  }

  @Override
  public void addSingleToken() {
    myBuilder.advanceLexer();
  }

  @Override
  public void addToken() {
    myBuilder.advanceLexer();
  }

  @Override
  public boolean isIdent() {
    return isIdent(getTokenType());
  }

  public boolean isIdent(IElementType type) {
    return type == CSS_IDENT;
  }

  @Override
  public boolean addIdentOrError() {
    if (isIdent()) {
      addToken();
      return true;
    }
    createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
    return false;
  }

  public boolean parseInterpolation() {
    return false;
  }

  /** Identifiers and interpolations glued to the one just parsed. */
  public boolean parseInterpolationAfterIdent() {
    return false;
  }

  protected void createErrorElement(String message) {
    myBuilder.error(message);
  }

  protected void createTermExpectedErrorElement() {
    createErrorElement(CssBundle.message("parsing.error.term.expected"));
  }

  protected boolean addTokenOrError(IElementType type, String text) {
    if (getTokenType() == type) {
      addSingleToken();
      return true;
    }
    createErrorElement(CssBundle.message("parsing.error.expected", text));
    return false;
  }

  protected boolean addLParenOrError() {
    return addTokenOrError(CSS_LPAREN, "'('");
  }

  protected boolean addRParenOrError() {
    return addTokenOrError(CSS_RPAREN, "')'");
  }

  protected boolean addSemicolonOrError() {
    return addTokenOrError(CSS_SEMICOLON, "';'");
  }

  private boolean isAtKeyword(String name) {
    return getTokenType() == CSS_ATKEYWORD && name.equalsIgnoreCase(getTokenText());
  }

  private boolean isFunction(Set<String> names) {
    return getTokenType() == CSS_FUNCTION_TOKEN && names.contains(getTokenText().toLowerCase(Locale.ROOT));
  }

  private void addErrorToken(String message) {
    PsiBuilder.Marker error = createCompositeElement();
    myBuilder.advanceLexer();
    error.error(message);
  }

  // stylesheet level

  protected void parseRulesetList(boolean stopOnRBrace) {
    while (!isDone() && !(stopOnRBrace && getTokenType() == CSS_RBRACE)) {
      if (getTokenType() == CSS_SEMICOLON) addSingleToken();
      else if (!parseRulesetListItem(stopOnRBrace)) addErrorToken(CssBundle.message("parsing.error.unexpected.token"));
    }
  }

  protected boolean parseRulesetListItem(boolean stopOnRBrace) {
    return parseCharset() || parseImportList() || parseNamespaceList() || parseMedia() || parseKeyframesAtRule() || parseBlockAtRule() || parseRuleset();
  }

  protected boolean parseCharset() {
    if (!isAtKeyword("@charset")) return false;
    PsiBuilder.Marker charset = createCompositeElement();
    addSingleToken();
    if (!parseCssString()) createErrorElement(CssBundle.message("parsing.error.string.expected"));
    charset.done(CSS_CHARSET);
    return true;
  }

  protected boolean parseImportList() {
    if (!canStartImportList(getTokenType())) return false;
    PsiBuilder.Marker list = createCompositeElement();
    while (canStartImportList(getTokenType()) && parseImport()) ;
    list.done(CSS_IMPORT_LIST);
    return true;
  }

  protected boolean canStartImportList(IElementType tokenType) {
    return tokenType == CSS_IMPORT_SYM;
  }

  protected boolean parseImport() {
    if (getTokenType() != CSS_IMPORT_SYM) return false;
    PsiBuilder.Marker importRule = createCompositeElement();
    addSingleToken();
    if (!parseImportReference()) createErrorElement(CssBundle.message("parsing.error.uri.or.string.expected"));
    if (getTokenType() != CSS_SEMICOLON && !isDone()) parseMediaQueryList();
    addSemicolonOrError();
    importRule.done(CSS_IMPORT);
    return true;
  }

  protected boolean parseImportReference() {
    return parseUri() || parseCssString();
  }

  protected boolean parseNamespaceList() {
    if (!isAtKeyword("@namespace")) return false;
    PsiBuilder.Marker list = createCompositeElement();
    while (parseNamespace()) addSemicolonOrError();
    list.done(CSS_NAMESPACE_LIST);
    return true;
  }

  protected boolean parseNamespace() {
    if (!isAtKeyword("@namespace")) return false;
    PsiBuilder.Marker namespace = createCompositeElement();
    addSingleToken();
    if (isIdent()) addToken();
    if (!parseUri() && !parseCssString()) createErrorElement(CssBundle.message("parsing.error.uri.or.string.expected"));
    namespace.done(CSS_NAMESPACE);
    return true;
  }

  protected boolean parseMedia() {
    if (getTokenType() != CSS_MEDIA_SYM) return false;
    PsiBuilder.Marker media = createCompositeElement();
    addSingleToken();
    parseMediaQueryList();
    if (!parseDeclarationBlock()) createErrorElement(CssBundle.message("parsing.error.opening.brace.expected"));
    media.done(CSS_MEDIA);
    return true;
  }

  protected void parseMediaQueryList() {
    PsiBuilder.Marker list = createCompositeElement();
    parseMediaQuery();
    while (getTokenType() == CSS_COMMA) {
      addSingleToken();
      parseMediaQuery();
    }
    list.done(CSS_MEDIA_QUERY_LIST);
  }

  private void parseMediaQuery() {
    PsiBuilder.Marker query = createCompositeElement();
    if (isNotToken() || "only".equalsIgnoreCase(getTokenText())) addToken();
    if (!parseMediaExpression()) {
      if (isIdent() && !isAndToken()) addToken();
      else createErrorElement(CssBundle.message("parsing.error.media.query.expected"));
    }
    while (isAndToken() || isOrToken()) {
      addToken();
      if (isNotToken()) addToken();
      if (!parseMediaExpression()) {
        createErrorElement(CssBundle.message("parsing.error.media.feature.expected"));
        break;
      }
    }
    query.done(CSS_MEDIA_QUERY);
  }

  /** "(feature: value)", or what a dialect takes for a custom media expression. */
  protected boolean parseMediaExpression() {
    boolean parenthesis = getTokenType() == CSS_LPAREN;
    if (!parenthesis && !isCustomMediaQueryIdent(false)) return false;
    PsiBuilder.Marker expression = createCompositeElement();
    if (isCustomMediaQueryIdent(parenthesis)) {
      addCustomMediaQueryIdent();
    }
    else {
      addSingleToken();
      myIsMediaFeature = true;
      if (!parseSingleDeclarationInBlock(false, false, false, CSS_MEDIA_FEATURE)) {
        createErrorElement(CssBundle.message("parsing.error.media.feature.expected"));
      }
      myIsMediaFeature = false;
      addRParenOrError();
    }
    expression.done(CSS_MEDIA_EXPRESSION);
    return true;
  }

  protected boolean isCustomMediaQueryIdent(boolean insideMediaExpression) {
    return false;
  }

  protected boolean addCustomMediaQueryIdent() {
    return false;
  }

  protected boolean isAndToken() {
    return "and".equalsIgnoreCase(getTokenText());
  }

  protected boolean isOrToken() {
    return "or".equalsIgnoreCase(getTokenText());
  }

  protected boolean isNotToken() {
    return "not".equalsIgnoreCase(getTokenText());
  }

  protected boolean parseKeyframesAtRule() {
    if (getTokenType() != CSS_KEYFRAMES_SYM) return false;
    PsiBuilder.Marker keyframes = createCompositeElement();
    addSingleToken();
    if (isIdent()) addToken();
    else if (!parseCssString()) createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
    if (addTokenOrError(CSS_LBRACE, "'{'")) {
      while (!isDone() && getTokenType() != CSS_RBRACE) {
        if (!parseKeyframesRuleset()) addErrorToken(CssBundle.message("parsing.error.unexpected.token"));
      }
      addTokenOrError(CSS_RBRACE, "'}'");
    }
    keyframes.done(CSS_KEYFRAMES_RULE);
    return true;
  }

  /** One keyframe: "from", "to" or percentages, then a block. */
  protected boolean parseKeyframesRuleset() {
    if (!isIdent() && getTokenType() != CSS_NUMBER) return false;
    PsiBuilder.Marker keyframe = createCompositeElement();
    PsiBuilder.Marker selector = createCompositeElement();
    addToken();
    while (getTokenType() == CSS_COMMA) {
      addSingleToken();
      if (isIdent() || getTokenType() == CSS_NUMBER) addToken();
      else createErrorElement(CssBundle.message("parsing.error.selector.expected"));
    }
    selector.done(CSS_KEYFRAME_SELECTOR);
    if (!parseDeclarationBlock()) createErrorElement(CssBundle.message("parsing.error.opening.brace.expected"));
    keyframe.done(CSS_KEYFRAME_RULE);
    return true;
  }

  /** @container, @layer, the at-rules of AT_RULES and unknown ones: a raw prelude and an optional block. */
  protected boolean parseBlockAtRule() {
    IElementType type = getTokenType() == CSS_CONTAINER_SYM ? CSS_CONTAINER
                        : getTokenType() == CSS_LAYER_SYM ? CSS_LAYER
                        : getTokenType() == CSS_ATKEYWORD ? AT_RULES.getOrDefault(getTokenText().toLowerCase(Locale.ROOT), CSS_GENERIC_AT_RULE)
                        : null;
    if (type == null) return false;
    PsiBuilder.Marker rule = createCompositeElement();
    addSingleToken();
    while (!isDone() && getTokenType() != CSS_LBRACE && getTokenType() != CSS_SEMICOLON && getTokenType() != CSS_RBRACE) addToken();
    parseDeclarationBlock();
    rule.done(type);
    return true;
  }

  // rulesets and selectors

  protected boolean isRulesetStart() {
    return isSimpleSelectorStart() || isCombinator();
  }

  protected boolean parseRuleset() {
    if (!isRulesetStart()) return false;
    PsiBuilder.Marker ruleset = createCompositeElement();
    parseSelectorList();
    if (getTokenType() != CSS_LBRACE) {
      PsiBuilder.Marker error = createCompositeElement();
      while (!isDone() && getTokenType() != CSS_LBRACE && getTokenType() != CSS_RBRACE && getTokenType() != CSS_SEMICOLON) myBuilder.advanceLexer();
      error.error(CssBundle.message("parsing.error.opening.brace.expected"));
    }
    parseDeclarationBlock();
    ruleset.done(CSS_RULESET);
    return true;
  }

  /** Parses a ruleset where a declaration could also stand, if the selectors are followed by "{". */
  protected boolean tryToParseRuleset() {
    if (!isRulesetStart()) return false;
    PsiBuilder.Marker position = myBuilder.mark();
    parseSelectorList();
    boolean ruleset = getTokenType() == CSS_LBRACE;
    position.rollbackTo();
    return ruleset && parseRuleset();
  }

  protected void parseSelectorList() {
    PsiBuilder.Marker list = createCompositeElement();
    parseSelector();
    while (getTokenType() == CSS_COMMA) {
      addSingleToken();
      if (!isRulesetStart()) {
        if (!isTrailingCommaInSelectorListAllowed()) createErrorElement(CssBundle.message("parsing.error.selector.expected"));
        break;
      }
      parseSelector();
    }
    list.done(CSS_SELECTOR_LIST);
  }

  protected boolean isTrailingCommaInSelectorListAllowed() {
    return false;
  }

  protected void parseSelector() {
    PsiBuilder.Marker selector = createCompositeElement();
    if (isCombinator()) addSingleToken();
    parseSimpleSelector();
    while (!isDone() && !isSelectorEnd()) {
      int offset = myBuilder.getCurrentOffset();
      if (isCombinator()) {
        addSingleToken();
        parseSimpleSelector();
      }
      else if (hasWhitespaceBefore() && isSimpleSelectorStart()) {
        parseSimpleSelector();
      }
      if (offset == myBuilder.getCurrentOffset()) break;
    }
    selector.done(CSS_SELECTOR);
  }

  /** Whether the selector has ended whatever follows (a line end in indented dialects). */
  protected boolean isSelectorEnd() {
    return false;
  }

  protected boolean isCombinator() {
    return SELECTORS_HIERARCHY_TOKENS.contains(getTokenType());
  }

  protected boolean isSimpleSelectorStart() {
    IElementType type = getTokenType();
    return isIdent() || type == getMultiplyToken() || type == CSS_PERIOD || type == CSS_COLON || type == CSS_LBRACKET || isIdSelectorStart();
  }

  protected IElementType getMultiplyToken() {
    return CSS_ASTERISK;
  }

  protected void parseSimpleSelector() {
    PsiBuilder.Marker simpleSelector = createCompositeElement();
    boolean element = isIdent() || getTokenType() == getMultiplyToken();
    if (element) {
      if (isIdent()) addToken();
      else addSingleToken();
      if (getTokenType() == CSS_PIPE && !hasWhitespaceBefore()) {
        addSingleToken();
        if (isIdent()) addToken();
        else addTokenOrError(getMultiplyToken(), "'*'");
      }
    }
    if (!parseSelectorSuffixList(element) && !element) createErrorElement(CssBundle.message("parsing.error.selector.expected"));
    simpleSelector.done(CSS_SIMPLE_SELECTOR);
  }

  /** Classes, ids, pseudo-classes and attributes; after an element name (or "&") they must be glued to it. */
  protected boolean parseSelectorSuffixList(boolean afterPrefix) {
    PsiBuilder.Marker list = createCompositeElement();
    boolean parsed = false;
    while (!isDone() && (!afterPrefix && !parsed || !hasWhitespaceBefore()) && parseSelectorSuffix()) parsed = true;
    if (parsed) list.done(CSS_SELECTOR_SUFFIX_LIST);
    else list.drop();
    return parsed;
  }

  protected boolean parseSelectorSuffix() {
    return parseClass() || parseIdSelector() || parsePseudo() || parseAttribute();
  }

  protected boolean parseClass() {
    if (getTokenType() != CSS_PERIOD) return false;
    PsiBuilder.Marker cssClass = createCompositeElement();
    addSingleToken();
    if (!hasWhitespaceBefore() && isIdent()) addToken();
    else if (hasWhitespaceBefore() || !parseInterpolation()) createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
    else parseInterpolationAfterIdent();
    cssClass.done(CSS_CLASS);
    return true;
  }

  protected boolean isIdSelectorStart() {
    return getTokenType() == CSS_HASH;
  }

  protected boolean parseIdSelector() {
    if (!isIdSelectorStart()) return false;
    PsiBuilder.Marker idSelector = createCompositeElement();
    addSingleToken();
    idSelector.done(CSS_ID_SELECTOR);
    return true;
  }

  protected boolean parsePseudo() {
    if (getTokenType() != CSS_COLON) return false;
    PsiBuilder.Marker pseudo = createCompositeElement();
    addSingleToken();
    if (getTokenType() == CSS_COLON && !hasWhitespaceBefore()) addSingleToken();
    if (hasWhitespaceBefore()) {
      createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
    }
    else if (getTokenType() == CSS_FUNCTION_TOKEN) {
      boolean selectors = isFunction(SELECTOR_FUNCTIONS);
      addSingleToken();
      addLParenOrError();
      if (selectors) parseSelectorList();
      else while (!isDone() && !isSelectorEnd() && !TERM_LIST_STOPPERS.contains(getTokenType())) addToken();
      addRParenOrError();
    }
    else if (isIdent()) {
      addToken();
    }
    else {
      createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
    }
    pseudo.done(CSS_PSEUDO_CLASS);
    return true;
  }

  protected boolean parseAttribute() {
    if (getTokenType() != CSS_LBRACKET) return false;
    PsiBuilder.Marker attribute = createCompositeElement();
    addSingleToken();
    if (isIdent()) addToken();
    else createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
    if (ATTRIBUTE_OPERATORS.contains(getTokenType())) {
      addSingleToken();
      if (isIdent() || getTokenType() == CSS_NUMBER) addToken();
      else if (!parseCssString()) createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
      if (isIdent()) addToken();
    }
    addTokenOrError(CSS_RBRACKET, "']'");
    attribute.done(CSS_ATTRIBUTE);
    return true;
  }

  // blocks and declarations

  protected boolean parseDeclarationBlock() {
    if (getTokenType() != CSS_LBRACE) return false;
    PsiBuilder.Marker block = createCompositeElement();
    addSingleToken();
    while (!isDone() && getTokenType() != CSS_RBRACE) {
      if (getTokenType() == CSS_SEMICOLON) {
        addSingleToken();
        continue;
      }
      int offset = myBuilder.getCurrentOffset();
      blockDeclarationSeen = false;
      boolean parsed = parseSingleDeclarationInBlock(false, false, true, CSS_DECLARATION);
      if (offset == myBuilder.getCurrentOffset()) {
        addErrorToken(CssBundle.message("parsing.error.unexpected.token"));
      }
      else if (parsed && isSemicolonRequired() && getTokenType() != CSS_SEMICOLON && getTokenType() != CSS_RBRACE) {
        createErrorElement(CssBundle.message("parsing.error.semicolon.expected"));
      }
    }
    addTokenOrError(CSS_RBRACE, "'}'");
    block.done(CSS_DECLARATION_BLOCK);
    return true;
  }

  /** One item of a block: a nested rule (media, at-rule, ruleset) or a declaration. */
  protected boolean parseSingleDeclarationInBlock(boolean withPageMarginRules, boolean inlineCss, boolean requirePropertyValue, IElementType elementType) {
    if (!myIsMediaFeature && !inlineCss && (parseMedia() || parseKeyframesAtRule() || parseBlockAtRule() || tryToParseRuleset())) {
      onBlockDeclarationSeen();
      return true;
    }
    return parseDeclaration(requirePropertyValue, elementType);
  }

  protected final boolean parseSingleDeclarationInBlock(boolean withPageMarginRules, boolean inlineCss) {
    return parseSingleDeclarationInBlock(withPageMarginRules, inlineCss, true, CSS_DECLARATION);
  }

  protected void onBlockDeclarationSeen() {
    blockDeclarationSeen = true;
  }

  /** Whether the item just parsed needs a ";" (not after a nested block). */
  protected boolean isSemicolonRequired() {
    return !blockDeclarationSeen;
  }

  protected boolean parseDeclaration(boolean requirePropertyValue, IElementType elementType) {
    if (!isIdent()) return false;
    PsiBuilder.Marker declaration = createCompositeElement();
    String name = getTokenText();
    parsePropertyOfDeclaration();
    if (getTokenType() == CSS_COLON) {
      addSingleToken();
      if (name.toLowerCase(Locale.ROOT).endsWith("filter")) parseFilterTermList();
      else if (!parseTermList(true, false, CSS_RPAREN) && requirePropertyValue) createTermExpectedErrorElement();
      if (getTokenType() == CSS_IMPORTANT) addSingleToken();
      if (getTokenType() == CSS_LBRACE && !shouldIgnoreLbraceAfterDeclaration()) createErrorElement(CssBundle.message("parsing.error.semicolon.expected"));
    }
    else if (requirePropertyValue) {
      createErrorElement(CssBundle.message("parsing.error.colon.expected"));
    }
    declaration.done(elementType);
    return true;
  }

  protected void parsePropertyOfDeclaration() {
    addToken();
  }

  protected boolean shouldIgnoreLbraceAfterDeclaration() {
    return false;
  }

  /** A filter value; legacy ones such as "progid:..." stay raw tokens up to the declaration's end. */
  protected void parseFilterTermList() {
    if (parseTermList(false, true, CSS_RPAREN)) return;
    PsiBuilder.Marker raw = createCompositeElement();
    while (!isDone() && !isTermListFinished(getTokenType())) myBuilder.advanceLexer();
    raw.done(CSS_TERM_LIST);
  }

  // terms

  /**
   * Terms separated by whitespace, "," or "/". A strict list reports a bad token and goes on, and
   * holds if one term parsed; otherwise the list fails at the first term that does not parse.
   */
  protected boolean parseTermList(boolean strict, boolean nameValuePairSyntax, IElementType... stopElements) {
    PsiBuilder.Marker list = createCompositeElement();
    boolean parsed = false;
    boolean failed = false;
    while (!isDone() && !isTermListFinished(getTokenType()) && !TokenSet.create(stopElements).contains(getTokenType())) {
      if (parsed && (getTokenType() == CSS_COMMA || getTokenType() == CSS_SLASH)) {
        addSingleToken();
      }
      else if (!nameValuePairSyntax && isNamedArgumentNameToken(getTokenType()) && lookAhead(1) == CSS_COLON) {
        break;
      }
      else if (_parseTerm(strict, nameValuePairSyntax)) {
        parsed = true;
      }
      else {
        failed = true;
        if (!strict || TERM_LIST_STOPPERS.contains(getTokenType())) break;
        addErrorToken(CssBundle.message("parsing.error.unexpected.term"));
      }
    }
    if (!parsed) {
      list.drop();
      return false;
    }
    list.done(CSS_TERM_LIST);
    return strict || !failed;
  }

  protected boolean parseTermList(boolean strict, IElementType... stopElements) {
    return parseTermList(strict, false, stopElements);
  }

  protected boolean isTermListFinished(IElementType type) {
    return type == null || type == CSS_SEMICOLON || type == CSS_RBRACE;
  }

  /** Whether the token names a keyword argument when a colon follows it. */
  protected boolean isNamedArgumentNameToken(IElementType type) {
    return false;
  }

  protected boolean _parseTerm(boolean strict, boolean nameValuePairSyntax) {
    PsiBuilder.Marker term = createCompositeElement();
    IElementType type = getTokenType();
    boolean parsed = true;
    if (type == CSS_NUMBER || type == CSS_HASH || type == CSS_UNICODE_RANGE || type == CSS_URL) {
      addSingleToken();
    }
    else if (type == CSS_LBRACKET) {
      addSingleToken();
      while (isIdent()) addToken();
      addTokenOrError(CSS_RBRACKET, "']'");
    }
    else if (!parseFunction(strict) && !parseUri() && !parseCssString()) {
      parsed = isIdent();
      if (parsed) addToken();
      if (parsed && nameValuePairSyntax && getTokenType() == CSS_EQ) {
        addSingleToken();
        if (!_parseTerm(strict, false)) createTermExpectedErrorElement();
      }
    }
    if (parsed) term.done(CSS_TERM);
    else term.drop();
    return parsed;
  }

  @Override
  public boolean parseFunction(boolean strict) {
    if (getTokenType() != CSS_FUNCTION_TOKEN) return false;
    return parseFunctionAcceptingMathExpressions() || parseAttrFunction() || parseIfFunction() || parseFunctionCall(strict);
  }

  private boolean parseFunctionCall(boolean strict) {
    PsiBuilder.Marker function = createCompositeElement();
    addSingleToken();
    addLParenOrError();
    if (getTokenType() != CSS_RPAREN) parseTermList(strict, false, CSS_RPAREN);
    addRParenOrError();
    function.done(CSS_FUNCTION);
    return true;
  }

  protected boolean parseFunctionAcceptingMathExpressions() {
    if (!isFunction(MATH_FUNCTIONS)) return false;
    PsiBuilder.Marker function = createCompositeElement();
    addSingleToken();
    addLParenOrError();
    parseMathExpression();
    addRParenOrError();
    function.done(CSS_FUNCTION);
    return true;
  }

  protected void parseMathExpression() {
    getMathParser().parse();
  }

  protected CssMathParser getMathParser() {
    return myMathParser;
  }

  protected boolean parseAttrFunction() {
    return isFunction(Set.of("attr")) && parseFunctionCall(true);
  }

  /** The CSS if() function: "if(condition: value; else: value)", conditions sass(), media(), supports(), style(). */
  protected boolean parseIfFunction() {
    if (!isFunction(Set.of("if"))) return false;
    PsiBuilder.Marker position = myBuilder.mark();
    myBuilder.advanceLexer();
    myBuilder.advanceLexer();
    boolean cssStyle = myBuilder.getTokenText() != null && IF_CONDITIONS.contains(myBuilder.getTokenText().toLowerCase(Locale.ROOT));
    position.rollbackTo();
    if (!cssStyle) return false;
    PsiBuilder.Marker function = createCompositeElement();
    addSingleToken();
    addLParenOrError();
    while (!isDone() && getTokenType() != CSS_RPAREN) {
      if (isIdent() && "else".equalsIgnoreCase(getTokenText())) addToken();
      else if (isFunction(Set.of("sass"))) parseSassCondition();
      else if (!parseFunction(false)) break;
      if (!addTokenOrError(CSS_COLON, "':'")) break;
      parseTermList(true, false, CSS_SEMICOLON, CSS_RPAREN);
      if (getTokenType() != CSS_SEMICOLON) break;
      addSingleToken();
    }
    addRParenOrError();
    function.done(CSS_FUNCTION);
    return true;
  }

  /** The sass() condition of an if() function. */
  protected boolean parseSassCondition() {
    return parseFunctionCall(false);
  }

  protected boolean parseUri() {
    if (getTokenType() != CSS_URI_START) return false;
    PsiBuilder.Marker uri = createCompositeElement();
    addSingleToken();
    boolean unquoted = false;
    // An unquoted url, in pieces around a dialect's interpolations.
    while (getTokenType() == CSS_URL ? addUrlPiece() : parseInterpolation()) unquoted = true;
    if (!unquoted && getTokenType() != CSS_RPAREN && !parseUriContent()) createErrorElement(CssBundle.message("parsing.error.uri.or.string.expected"));
    addRParenOrError();
    uri.done(CSS_URI);
    return true;
  }

  private boolean addUrlPiece() {
    addSingleToken();
    return true;
  }

  protected boolean parseUriContent() {
    return parseCssString();
  }

  protected boolean parseCssString() {
    if (getTokenType() != CSS_STRING_TOKEN) return false;
    PsiBuilder.Marker string = createCompositeElement();
    addSingleToken();
    string.done(CSS_STRING);
    return true;
  }
}
