/*
 * Parses SCSS source into a PSI tree by extending the CSS parser with Sass at-rules, variables,
 * mixins, functions, control directives, interpolation, maps and operator expressions. Ruleset and
 * declaration dispatch tries the SCSS constructs first and falls back to the CSS behaviour of the
 * superclass. Expressions go through a chain of parseBinaryOp levels, each wrapping its operands
 * in SCSS_OPERATION nodes, before reaching single terms in parseTermInner. Several mutable flags
 * (important allowed, variable declarations prohibited, inside a filter, inside a color function,
 * skip function bodies, block declaration seen) are shared between nested calls and are set before
 * and reset after the call they govern. Function bodies are normally collapsed as a lazy element
 * and parsed in full only when parse is later called with SCSS_FUNCTION_BODY as the root.
 */
package org.jetbrains.plugins.scss.parser;

import com.intellij.css.util.CssConstants;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.parsing.CssBlockSkipper;
import com.intellij.psi.css.impl.parsing.CssMathParser;
import com.intellij.psi.css.impl.parsing.CssParser2;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.Function;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.SASSBundle;
import org.jetbrains.plugins.sass.psi.SASSElementTypes;
import org.jetbrains.plugins.scss.SCSSAdvancedElementTypes;
import org.jetbrains.plugins.scss.SCSSElementTypes;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;

public class SCSSParser extends CssParser2 {

  /**
   * Outermost operator level, used by parseCondition. EQQ is also in EQEQ_OPS one level down, and
   * because parseEqEq parses each operand first, an == right after an operand is taken there.
   */
  public static final TokenSet COMPARING_OPS = TokenSet.create(
    CssElementTypes.CSS_EQ, CssElementTypes.CSS_GT, CssElementTypes.CSS_GE, CssElementTypes.CSS_LT,
    CssElementTypes.CSS_LE, SCSSTokenTypes.EQQ, SCSSTokenTypes.NEQ
  );

  /**
   * Plus and minus bind more loosely than MULT_OPS and MODULO_OPS but more tightly than the
   * logical levels. For example, in 1 + 2 * 3, parseAdd sees 2 * 3 as one operand.
   */
  public static final TokenSet ADD_OPS = TokenSet.create(
    CssElementTypes.CSS_MINUS, CssElementTypes.CSS_PLUS
  );

  public static final TokenSet AND_OPS = TokenSet.create(
    SCSSTokenTypes.AND
  );

  public static final TokenSet OR_OPS = TokenSet.create(
    SCSSTokenTypes.OR
  );

  public static final TokenSet EQEQ_OPS = TokenSet.create(
    SCSSTokenTypes.EQQ
  );

  /**
   * Asterisk and slash form the level just above modulo, so in 6 / 3 % 2 the percent operation
   * becomes the right operand of the division.
   */
  public static final TokenSet MULT_OPS = TokenSet.create(
    CssElementTypes.CSS_ASTERISK, CssElementTypes.CSS_SLASH
  );

  /**
   * Percent is the tightest binary level, so its operands are single terms from parseTermInner.
   */
  private static final TokenSet MODULO_OPS = TokenSet.create(
    CssElementTypes.CSS_PERCENT
  );

  /**
   * While true, parseTermInner accepts an !important token as a term. parseVariableValue and
   * parseArgumentList save it, set it and restore it, so nested values restore the outer setting.
   */
  private boolean allowImportantInTermList = false;
  /**
   * Starts true, so function bodies met during normal parsing are collapsed by CssBlockSkipper
   * rather than parsed. It is cleared only when parse is asked for a function body root.
   */
  private boolean mySkipFunctionBody = true;

  /**
   * When true, _parseTerm does not treat "$name:" as a variable declaration. Map entries, media
   * query idents and Sass conditions set it so that a colon after a variable stays part of the
   * value.
   */
  private boolean variableDeclarationsProhibited = false;

  /**
   * Math parser handed to the superclass through getMathParser. It is built with this parser so
   * that it can call back into the SCSS term rules.
   */
  private final ScssMathParser SCSS_MATH_PARSER = new ScssMathParser(this);

  /**
   * Set only for the duration of parseFilterTermList. It stops parseTermList from rolling back a
   * failed non-strict term list.
   */
  private boolean isInFilter = false;
  /**
   * True while the arguments of a function named in CssConstants.COLOR_FUNCTIONS are parsed. In
   * that case _parseTerm skips the operator chain and parses a single term.
   */
  private boolean isInStandardColorFunction = false;

  /**
   * Builder offsets where a flat term-list parse of an argument list already failed. This lets
   * parseArgumentList go straight to the argument-by-argument parse when the same position is
   * reached again after an outer rollback.
   */
  private final Set<Integer> myFailedFlatArgumentListOffsets = new HashSet<Integer>();

  /**
   * Handles a collapsed function body that is parsed on its own as a root. Any other root goes to
   * the superclass.
   */
  public void parse(IElementType root) {
    if (root == SCSSAdvancedElementTypes.SCSS_FUNCTION_BODY) {
      PsiBuilder.Marker rootMarker = myBuilder.mark();
      // Clearing the flag makes parseFunctionBody parse the contents instead of collapsing them
      // again, which would otherwise loop back to the same lazy node.
      mySkipFunctionBody = false;
      parseFunctionBody();
      rootMarker.done(root);
      return;
    }

    super.parse(root);
  }

  /**
   * Identifiers go through addIdentOrError so that an identifier and the interpolations right next
   * to it, as in foo#{$x}-bar, are consumed together.
   */
  public void addToken() {
    if (isIdent()) {
      addIdentOrError();
    }
    else {
      super.addToken();
    }
  }

  /**
   * Reads a comma-separated list of url() or string references. The result is false if any item,
   * including the first, fails to parse.
   */
  protected boolean parseImportReference() {
    boolean result = parseUri() || parseCssString(false);

    while (getTokenType() == CssElementTypes.CSS_COMMA) {
      advanceAndSkipWhitespace();
      // The &= keeps an earlier failure: with "a.css", 12 the second item fails and the whole
      // result becomes false even though the first succeeded.
      result &= parseUri() || parseCssString(false);
    }

    return result;
  }

  protected boolean canStartImportList(IElementType tokenType) {
    return super.canStartImportList(tokenType) || tokenType == SCSSTokenTypes.USE || tokenType == SCSSTokenTypes.FORWARD;
  }

  protected boolean parseImport() {
    if (super.parseImport()) {
      return true;
    }

    if (getTokenType() == SCSSTokenTypes.USE) {
      parseUseAtRule();
      return true;
    }

    if (getTokenType() == SCSSTokenTypes.FORWARD) {
      parseForwardAtRule();
      return true;
    }

    return false;
  }

  private void parseUseAtRule() {
    assert getTokenType() == SCSSTokenTypes.USE;

    PsiBuilder.Marker useAtRule = myBuilder.mark();
    addToken();

    if (!parseCssString(false)) {
      createErrorElement(SASSBundle.message("parsing.error.string.expected"));
    }

    // The words "as" and "with" are plain identifiers to the lexer, so they are recognised by
    // their text. The namespace after "as" may be "*" or an identifier.
    if (getTokenType() == CssElementTypes.CSS_IDENT && "as".equals(getTokenText())) {
      final PsiBuilder.Marker useAs = myBuilder.mark();
      addToken();
      if (getTokenType() == CssElementTypes.CSS_ASTERISK) {
        addToken();
      }
      else if (getTokenType() == CssElementTypes.CSS_IDENT) {
        addToken();
      }
      else {
        createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
      }
      useAs.done(SCSSElementTypes.SCSS_USE_AS);
    }

    if (getTokenType() == CssElementTypes.CSS_IDENT && "with".equals(getTokenText())) {
      final PsiBuilder.Marker useWith = myBuilder.mark();
      addToken();
      // The configuration after "with" is parsed like call arguments, so "$name: value" pairs
      // become variable declarations.
      parseArgumentList();

      useWith.done(SCSSElementTypes.SCSS_USE_WITH);
    }

    addSemicolonOrError();
    useAtRule.done(SCSSElementTypes.SCSS_USE_AT_RULE);
  }

  /**
   * Builds SCSS_FORWARD_AT_RULE for a URL string followed by optional "as" prefix, "show"/"hide"
   * member list and "with" configuration, each matched by identifier text, and then a semicolon.
   */
  private void parseForwardAtRule() {
    assert getTokenType() == SCSSTokenTypes.FORWARD;

    PsiBuilder.Marker forwardAtRule = myBuilder.mark();
    addToken();

    if (!parseCssString(false)) {
      createErrorElement(SASSBundle.message("parsing.error.string.expected"));
    }

    if (getTokenType() == CssElementTypes.CSS_IDENT && "as".equals(getTokenText())) {
      addToken();
      // After "as", an identifier is required, and only when it is found must a "*" follow. If the
      // identifier is missing, no asterisk error is added.
      if (addTokenOrError(CssElementTypes.CSS_IDENT, CssBundle.message("css.identifier"))) {
        addTokenOrError(CssElementTypes.CSS_ASTERISK, "'*'");
      }
    }

    // The member list after show or hide is a comma-separated list of identifiers or variables. A
    // comma not followed by a member reports an error and ends the list.
    if (getTokenType() == CssElementTypes.CSS_IDENT && ("show".equals(getTokenText()) || "hide".equals(getTokenText()))) {
      addToken();

      if (getTokenType() == CssElementTypes.CSS_IDENT || getTokenType() == SCSSTokenTypes.VARIABLE) {
        addToken();
        while (getTokenType() == CssElementTypes.CSS_COMMA) {
          addToken();
          if (getTokenType() == CssElementTypes.CSS_IDENT
              || getTokenType() == SCSSTokenTypes.VARIABLE) {
            addToken();
          }
          else {
            createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
            break;
          }
        }
      }
      else {
        createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
      }
    }

    if (getTokenType() == CssElementTypes.CSS_IDENT && "with".equals(getTokenText())) {
      final PsiBuilder.Marker useWith = myBuilder.mark();
      addToken();
      parseArgumentList();

      useWith.done(SCSSElementTypes.SCSS_USE_WITH);
    }

    addSemicolonOrError();
    forwardAtRule.done(SCSSElementTypes.SCSS_FORWARD_AT_RULE);
  }


  protected boolean parseKeyframesRuleset() {
    if (!super.parseKeyframesRuleset()) {
      if (parseScssConstructionsDeclarations()) {
        if (isSemicolonRequired()) {
          if (getTokenType() == CssElementTypes.CSS_SEMICOLON) {
            addToken();
          }
          else if (getTokenType() != CssElementTypes.CSS_RBRACE) {
            createErrorElement(CssBundle.message("parsing.error.semicolon.expected"));
          }
        }
        return true;
      }
      else {
        return false;
      }
    }
    else {
      // A real keyframe block needs no trailing semicolon, so the flag read by isSemicolonRequired
      // is set.
      blockDeclarationSeen = true;
    }
    return true;
  }

  @Override
  protected void parseSimpleSelector() {
    // A parent reference & becomes a simple selector. Tokens glued to it with no whitespace
    // (minus, identifier or number, as in &-item or &2) become part of the same selector.
    if (getTokenType() == CssElementTypes.CSS_AMPERSAND) {
      PsiBuilder.Marker simpleSelector = createCompositeElement();

      addSingleToken();
      // Whitespace right after & ends the glued suffix, so "& .a" leaves .a for the next compound
      // selector.
      if (!hasWhitespaceBefore()) {
        while (!hasWhitespaceBefore()
               && (getTokenType() == CssElementTypes.CSS_MINUS || isIdent() || CssElementTypes.CSS_NUMBER == getTokenType())) {
          addToken();
        }
      }
      // Class, attribute and pseudo suffixes may still follow, as in &-item.active:hover.
      parseSelectorSuffixList(true);

      simpleSelector.done(CssElementTypes.CSS_SIMPLE_SELECTOR);
    }
    else {
      super.parseSimpleSelector();
    }
  }

  /**
   * Any token in the identifier-and-interpolation set counts as an identifier, so interpolation
   * pieces are accepted wherever the superclass asks for an identifier.
   */
  public boolean isIdent(final IElementType type) {
    return SCSSTokenTypes.IDENT_AND_INTERPOLATION.contains(type);
  }

  /**
   * The SCSS statements are tried in this order, and the first that recognises its leading token
   * consumes it. Only when none matches does the CSS ruleset item parser run.
   */
  protected boolean parseRulesetListItem(final boolean stopOnRBrace) {
    if (!parseNamespaceList() &&
        !parseVariableDeclaration() &&
        !parseMixinDeclaration() &&
        !parseFunctionDeclaration() &&
        !parseInclude() &&
        !parseControlDirectivesAndLogging(true) &&
        !parseExtend() &&
        !parseContent() &&
        !parseMedia() &&
        !parseAtRoot()) {
      return super.parseRulesetListItem(stopOnRBrace);
    }
    return true;
  }

  private boolean parseIf(boolean withDeclarations) {
    if (getTokenType() != SCSSTokenTypes.IF) return false;

    PsiBuilder.Marker ifStatement = createCompositeElement();

    parseSingleIfTokens(withDeclarations);

    // An @else followed by an if token continues the chain. A bare @else is handled below and
    // needs an opening brace.
    while (getTokenType() == SCSSTokenTypes.ELSE && myBuilder.lookAhead(1) == SCSSTokenTypes.IF) {
      addToken();
      parseSingleIfTokens(withDeclarations);
    }

    // A final @else must be followed directly by a block. Otherwise an error is added but the
    // statement is still closed.
    if (getTokenType() == SCSSTokenTypes.ELSE) {
      addToken();
      if (getTokenType() == CssElementTypes.CSS_LBRACE) {
        parseInnerBlock(withDeclarations);
      }
      else {
        createErrorElement(SASSBundle.message("parsing.error.block.declaration.or.if.expected"));
      }
    }

    ifStatement.done(SCSSElementTypes.SCSS_IF_STATEMENT);
    return true;
  }

  /**
   * Consumes the if keyword, the condition and the block. A missing condition or brace is reported
   * while parsing continues, so the caller's node is always closed.
   */
  private void parseSingleIfTokens(boolean withDeclarations) {
    addToken();
    if (!parseCondition(false, false)) {
      createErrorElement(SASSBundle.message("parsing.error.condition.expected"));
    }
    if (getTokenType() == CssElementTypes.CSS_LBRACE) {
      parseInnerBlock(withDeclarations);
    }
    else {
      createErrorElement(SASSBundle.message("parsing.error.body.expected"));
    }
  }

  /**
   * Builds SCSS_WHILE_STATEMENT from a condition and a block. The block is a declaration block or
   * a function-body block depending on withDeclarations.
   */
  private boolean parseWhile(boolean withDeclarations) {
    if (getTokenType() != SCSSTokenTypes.WHILE) return false;

    PsiBuilder.Marker whileStatement = createCompositeElement();
    addToken();
    if (!parseCondition(false, false)) {
      createErrorElement(SASSBundle.message("parsing.error.condition.expected"));
    }
    if (getTokenType() == CssElementTypes.CSS_LBRACE) {
      parseInnerBlock(withDeclarations);
    }
    else {
      createErrorElement(SASSBundle.message("parsing.error.body.expected"));
    }
    whileStatement.done(SCSSElementTypes.SCSS_WHILE_STATEMENT);
    return true;
  }

  protected boolean isExpectedTokenAfterDeclarationBlock() {
    return true;
  }

  private boolean parseEach(boolean withDeclarations) {
    if (getTokenType() != SCSSTokenTypes.EACH) {
      return false;
    }
    PsiBuilder.Marker eachStatement = createCompositeElement();
    addToken();
    if (parseVariableDeclarationWithoutValue()) {
      while (getTokenType() == CssElementTypes.CSS_COMMA) {
        addToken();
        if (!parseVariableDeclarationWithoutValue()) {
          createErrorElement(CssBundle.message("parsing.error.variable.expected"));
          break;
        }
      }
    }
    // "in" is checked by token text, not by type, so any token spelled "in" is accepted.
    if ("in".equals(getTokenText())) {
      addToken();
    }
    else {
      createErrorElement(SASSBundle.message("parsing.error.in.expected"));
    }
    // The list stops at the opening brace, so a map such as (a: 1, b: 2) or a bare list 1 2 3 is
    // read up to the body.
    if (!parseVariableValue(true, false, CssElementTypes.CSS_LBRACE)) {
      createErrorElement(CssBundle.message("parsing.error.expression.list.expected"));
    }
    if (getTokenType() == CssElementTypes.CSS_LBRACE) {
      parseInnerBlock(withDeclarations);
    }
    else {
      createErrorElement(SASSBundle.message("parsing.error.body.expected"));
    }
    eachStatement.done(SCSSElementTypes.SCSS_EACH_STATEMENT);
    return true;
  }

  private boolean parseVariableDeclarationWithoutValue() {
    if (getTokenType() != SCSSTokenTypes.VARIABLE) {
      return false;
    }
    final PsiBuilder.Marker variableDeclaration = createCompositeElement();
    parseVariable();

    variableDeclaration.done(SCSSElementTypes.SCSS_VARIABLE_DECLARATION);
    return true;
  }

  private void parseInnerBlock(final boolean withDeclarations) {
    if (withDeclarations) {
      parseDeclarationBlock();
    }
    else {
      parseFunctionBody();
    }
  }

  /**
   * Parses a parenthesised media-query part such as ($var: 10px) or an interpolation. Variable
   * declarations are prohibited so that "$var:" is read as a term followed by a colon, not as a
   * declaration.
   */
  protected boolean addCustomMediaQueryIdent() {
    if (getTokenType() == SCSSTokenTypes.INTERPOLATION_PREFIX) return parseInterpolation();

    variableDeclarationsProhibited = true;

    addLParenOrError();

    if (parseTermList(true, CssElementTypes.CSS_COLON, CssElementTypes.CSS_RPAREN)) {
      if (getTokenType() == CssElementTypes.CSS_COLON) {
        addSingleToken();
        if (!parseTermList(true, CssElementTypes.CSS_RPAREN)) {
          createTermExpectedErrorElement();
          return false;
        }
      }
    }

    addRParenOrError();

    variableDeclarationsProhibited = false;

    return true;
  }

  /**
   * Decides whether the current token starts an SCSS-specific media query ident. Outside a media
   * expression, only a "#{" token qualifies.
   */
  protected boolean isCustomMediaQueryIdent(boolean insideMediaExpression) {
    IElementType lookAhead1 = lookAhead(1);

    if (getTokenType() == CssElementTypes.CSS_LPAREN) {
      IElementType lookAhead2 = lookAhead(2);

      // in case of Media Expression:
      // (#{$var}: value) -> SCSS Interpolation
      // (@include test) -> SCSS Include Parameters
      // (asdf) -> identifier
      return insideMediaExpression &&
             !isTermListFinished(
               lookAhead1) &&
             !(
               isIdent(lookAhead1) &&
               (lookAhead2 == CssElementTypes.CSS_COLON || lookAhead2 == CssElementTypes.CSS_RPAREN || lookAhead2 == CssElementTypes.CSS_LBRACE)
             );
    }

    return getTokenType() == SCSSTokenTypes.INTERPOLATION_PREFIX;
  }

  private boolean parseFor(boolean withDeclarations) {
    if (getTokenType() != SCSSTokenTypes.FOR) return false;

    PsiBuilder.Marker forStatement = createCompositeElement();

    addToken();
    // The loop variable goes through parseVariableDeclaration. With no colon after it, the
    // declaration has no value.
    parseVariableDeclaration();
    if ("from".equals(getTokenText())) {
      addToken();
    }
    else {
      createErrorElement(CssBundle.message("parsing.error.from.expected"));
    }
    // Each bound is a single term from the expression chain, so from 1 + 1 through $n is accepted.
    if (!_parseTerm(false, false)) {
      createErrorElement(CssBundle.message("parsing.error.expression.expected"));
    }
    final String tokenText = getTokenText();
    if ("through".equals(tokenText) || "to".equals(tokenText)) {
      addToken();
    }
    else {
      createErrorElement(SASSBundle.message("parsing.error.through.or.to.expected"));
    }
    if (!_parseTerm(false, false)) {
      createErrorElement(CssBundle.message("parsing.error.expression.expected"));
    }
    if (getTokenType() == CssElementTypes.CSS_LBRACE) {
      parseInnerBlock(withDeclarations);
    }
    else {
      createErrorElement(SASSBundle.message("parsing.error.body.expected"));
    }

    forStatement.done(SCSSElementTypes.SCSS_FOR_STATEMENT);

    return true;
  }

  private boolean parseExtend() {
    if (getTokenType() != SCSSTokenTypes.EXTEND) return false;

    PsiBuilder.Marker extendStatement = createCompositeElement();
    addToken();
    parseSelectorList();
    if (getTokenType() == SCSSTokenTypes.OPTIONAL) {
      addToken();
    }
    else if ("!".equals(getTokenText())) {
      addToken();
      PsiBuilder.Marker error = createCompositeElement();
      if (!hasWhitespaceBefore() && isIdent()) {
        addToken();
      }
      error.error(SASSBundle.message("parsing.error.optional.expected"));
    }

    extendStatement.done(SCSSElementTypes.SCSS_EXTEND_STATEMENT);
    return true;
  }

  private boolean parseError() {
    return parseLogStatement(SCSSTokenTypes.ERROR, SCSSElementTypes.SCSS_ERROR_STATEMENT);
  }

  private boolean parseWarn() {
    return parseLogStatement(SCSSTokenTypes.WARN, SCSSElementTypes.SCSS_WARN_STATEMENT);
  }

  private boolean parseDebug() {
    return parseLogStatement(SCSSTokenTypes.DEBUG, SCSSElementTypes.SCSS_DEBUG_STATEMENT);
  }

  private boolean parseLogStatement(
    final IElementType tokenType, final IElementType wrapperType
  ) {
    if (getTokenType() != tokenType) return false;

    PsiBuilder.Marker warnStatement = createCompositeElement();
    addToken();

    if (!parseVariableValue(false, false)) {
      createErrorElement(SASSBundle.message("parsing.error.subject.expected"));
    }

    warnStatement.done(wrapperType);
    return true;
  }

  protected boolean isSimpleSelectorStart() {
    return getTokenType() == CssElementTypes.CSS_AMPERSAND || super.isSimpleSelectorStart();
  }

  protected boolean isTrailingCommaInSelectorListAllowed() {
    return true;
  }

  /**
   * Handles both a plain $var and a module-qualified ns.$var: assignment. The actual parsing is
   * done by parseVariableDeclarationElement.
   */
  private boolean parseVariableDeclaration() {
    if (getTokenType() != SCSSTokenTypes.VARIABLE && !isQualifiedVariableAssignment()) {
      return false;
    }
    parseVariableDeclarationElement();
    return true;
  }

  /**
   * Matches the four tokens of ns.$var: exactly. Without the colon, ns.$var is left for
   * parseVariable as a term.
   */
  private boolean isQualifiedVariableAssignment() {
    return getTokenType() == CssElementTypes.CSS_IDENT &&
           lookAhead(1) == CssElementTypes.CSS_PERIOD &&
           lookAhead(2) == SCSSTokenTypes.VARIABLE &&
           lookAhead(3) == CssElementTypes.CSS_COLON;
  }

  protected boolean isTermListFinished(IElementType type) {
    return getTokenType() == SCSSTokenTypes.GLOBAL ||
           getTokenType() == SCSSTokenTypes.DEFAULT ||
           getTokenType() == SCSSTokenTypes.DYNAMIC ||
           type == CssElementTypes.CSS_LBRACE ||
           super.isTermListFinished(type);
  }

  /**
   * The flag is set only around the superclass call, so term lists outside filters still roll back
   * on failure.
   */
  protected void parseFilterTermList() {
    isInFilter = true;
    super.parseFilterTermList();
    isInFilter = false;
  }

  /**
   * Wraps the superclass term list in a marker so that a failed non-strict attempt can be undone
   * completely, leaving the builder where it started.
   */
  protected boolean parseTermList(boolean strict, boolean nameValuePairSyntax, IElementType... stopElements) {
    PsiBuilder.Marker toRollback = createCompositeElement();

    boolean result = super.parseTermList(strict, nameValuePairSyntax, stopElements);

    // Strict failures and failures inside a filter keep what was consumed, so their error elements
    // stay in the tree.
    if (!result && !strict && !isInFilter) toRollback.rollbackTo();
    else toRollback.drop();

    return result;
  }

  /**
   * Builds SCSS_PARAMETER around a variable declaration for the forms $x, $x: default or $args....
   * The default value stops at a comma.
   */
  private boolean parseParameter() {
    if (getTokenType() == SCSSTokenTypes.VARIABLE) {
      final PsiBuilder.Marker parameter = createCompositeElement();
      final PsiBuilder.Marker declaration = createCompositeElement();
      parseVariable();
      boolean defaultValueParsed = false;
      if (getTokenType() == CssElementTypes.CSS_COLON) {
        defaultValueParsed = true;
        addToken();
        parseVariableValue(true, false, CssElementTypes.CSS_COMMA);
      }
      declaration.done(SCSSElementTypes.SCSS_VARIABLE_DECLARATION);

      // A rest marker is looked for only when there is no default, so $x: 1... does not treat the
      // dots as a rest parameter.
      if (!defaultValueParsed) {
        parseThreeDots();
      }
      parameter.done(SCSSElementTypes.SCSS_PARAMETER);
      return true;
    }
    return false;
  }

  /**
   * Accepts $name, or ns.$name where the three tokens are consumed as one SCSS_VARIABLE. It
   * returns false and consumes nothing for any other token.
   */
  boolean parseVariable() {
    if (getTokenType() == SCSSTokenTypes.VARIABLE) {
      PsiBuilder.Marker variable = createCompositeElement();
      addToken();
      variable.done(SCSSElementTypes.SCSS_VARIABLE);
      return true;
    }
    else if (getTokenType() == CssElementTypes.CSS_IDENT
             && lookAhead(1) == CssElementTypes.CSS_PERIOD
             && lookAhead(2) == SCSSTokenTypes.VARIABLE) {
      PsiBuilder.Marker variable = createCompositeElement();
      addToken();
      addToken();
      addToken();
      variable.done(SCSSElementTypes.SCSS_VARIABLE);
      return true;
    }
    return false;
  }

  /**
   * Uses raw lookups, which also see whitespace tokens, so the three periods must touch: "..."
   * matches and ". . ." does not.
   */
  private boolean parseThreeDots() {
    if (getTokenType() == CssElementTypes.CSS_PERIOD) {
      if (myBuilder.rawLookup(1) == CssElementTypes.CSS_PERIOD && myBuilder.rawLookup(2) == CssElementTypes.CSS_PERIOD) {
        addToken();
        addToken();
        addToken();
        return true;
      }
    }
    return false;
  }

  /**
   * A variable directly followed by "..." is a spread argument and gets no declaration node. A
   * variable followed by a colon, with whitespace allowed, is a keyword argument wrapped in
   * SCSS_VARIABLE_DECLARATION. Any other argument is a plain value that ends at a comma.
   */
  private boolean parseArgument() {
    if (getTokenType() == SCSSTokenTypes.VARIABLE
        && (myBuilder.rawLookup(1) == CssElementTypes.CSS_PERIOD && myBuilder.rawLookup(2) == CssElementTypes.CSS_PERIOD && myBuilder.rawLookup(3) == CssElementTypes.CSS_PERIOD
            || myBuilder.lookAhead(1) == CssElementTypes.CSS_COLON)) {
      final PsiBuilder.Marker declaration = createCompositeElement();
      parseVariable();
      if (parseThreeDots()) {
        // The declaration marker is dropped for $args..., so the variable and dots sit directly in
        // the argument list.
        declaration.drop();
      }
      else if (getTokenType() == CssElementTypes.CSS_COLON) {
        addToken();
        parseVariableValue(true, false, CssElementTypes.CSS_COMMA);
        if (getTokenType() == SCSSTokenTypes.DEFAULT) {
          addToken();
        }
        declaration.done(SCSSElementTypes.SCSS_VARIABLE_DECLARATION);
      }
      else {
        declaration.drop();
      }

      return true;
    }
    // Plain arguments are non-strict, so a failed value rolls back through parseTermList and the
    // caller then reports an invalid argument.
    return parseVariableValue(false, false, CssElementTypes.CSS_COMMA);
  }

  private boolean parseVariableDeclarationElement() {
    final PsiBuilder.Marker declaration = createCompositeElement();
    parseVariable();
    if (getTokenType() == CssElementTypes.CSS_COLON) {
      addToken();
      parseVariableValue(true, false);
    }
    boolean hasAtLeastOneFlag = false;
    IElementType tokenType = getTokenType();
    // Flags can repeat in any order. For example, $x: 1 !default !global consumes both before the
    // declaration is closed.
    while (tokenType == SCSSTokenTypes.GLOBAL || tokenType == SCSSTokenTypes.DEFAULT || tokenType == SCSSTokenTypes.DYNAMIC) {
      hasAtLeastOneFlag = true;
      addToken();
      tokenType = getTokenType();
    }
    // Once at least one known flag is present, every further "!" is marked as an unknown flag,
    // together with an identifier that touches it.
    if (hasAtLeastOneFlag) {
      while ("!".equals(getTokenText())) {
        PsiBuilder.Marker unknownFlag = createCompositeElement();
        addToken();
        if (!hasWhitespaceBefore() && isIdent()) {
          addIdentOrError();
        }
        unknownFlag.error(SASSBundle.message("error.text.unknown.flag"));
      }
    }

    declaration.done(SCSSElementTypes.SCSS_VARIABLE_DECLARATION);
    return true;
  }

  /**
   * Parses a variable-style value in which !important is allowed, restoring the previous flag
   * afterwards. An empty list () is tried before the general term list.
   */
  private boolean parseVariableValue(boolean strict, boolean nameValuePairSyntax, final IElementType... stopElements) {
    boolean oldValue = allowImportantInTermList;
    allowImportantInTermList = true;
    boolean result = parseEmptyList(stopElements)
                     || parseTermList(strict, nameValuePairSyntax, stopElements);

    allowImportantInTermList = oldValue;

    return result;
  }

  protected boolean isOrToken() {
    return getTokenType() == SCSSTokenTypes.OR;
  }

  protected boolean isAndToken() {
    return getTokenType() == SCSSTokenTypes.AND;
  }

  protected boolean isNotToken() {
    return getTokenType() == SCSSTokenTypes.NOT;
  }

  /**
   * Only a variable can name an argument, as in fn($size: 2).
   */
  protected boolean isNamedArgumentNameToken(@Nullable IElementType type) {
    return type == SCSSTokenTypes.VARIABLE;
  }


  /**
   * Consumes the current keyword token and a parenthesised value and wraps them as CSS_FUNCTION.
   * Variable declarations are prohibited inside, and the previous flag value is restored
   * afterwards.
   */
  protected boolean parseSassCondition() {
    PsiBuilder.Marker condition = createCompositeElement();

    addToken();

    addLParenOrError();

    if (getTokenType() != CssElementTypes.CSS_RPAREN) {
      boolean oldVariableDeclarationsProhibited = variableDeclarationsProhibited;
      variableDeclarationsProhibited = true;
      if (!parseVariableValue(true, false, CssElementTypes.CSS_RPAREN)) {
        createTermExpectedErrorElement();
      }
      variableDeclarationsProhibited = oldVariableDeclarationsProhibited;
    }

    addRParenOrError();

    condition.done(CssElementTypes.CSS_FUNCTION);

    return true;
  }

  /**
   * Treats () as an empty list by handing it to the non-strict term list. Any other token sequence
   * is left for the caller.
   */
  private boolean parseEmptyList(final IElementType... stopElements) {
    if (getTokenType() == CssElementTypes.CSS_LPAREN && myBuilder.lookAhead(1) == CssElementTypes.CSS_RPAREN) {
      return parseTermList(false, stopElements);
    }
    return false;
  }

  private boolean parseMixinDeclaration() {
    if (getTokenType() != SCSSTokenTypes.MIXIN) return false;

    PsiBuilder.Marker declaration = createCompositeElement();
    addToken();
    if (getTokenType() != CssElementTypes.CSS_IDENT && getTokenType() != CssElementTypes.CSS_FUNCTION_TOKEN) {
      createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
    }
    else {
      addToken();
      if (getTokenType() == CssElementTypes.CSS_LPAREN) {
        parseParameterList();
      }
    }
    if (!parseDeclarationBlock()) {
      createErrorElement(SASSBundle.message("parsing.error.declaration.block.expected"));
    }

    declaration.done(SCSSElementTypes.SCSS_MIXIN_DECLARATION);

    return true;
  }

  /**
   * Skips each invalid parameter up to the next comma or ")" inside an error element, so one bad
   * parameter does not hide the ones after it.
   */
  private void parseParameterList() {
    addLParenOrError();
    // The list node starts after "(" and ends before ")", so the parentheses belong to the
    // declaration, not to SCSS_PARAMETER_LIST.
    PsiBuilder.Marker parametersList = createCompositeElement();
    if (getTokenType() != CssElementTypes.CSS_RPAREN) {
      if (!parseParameter()) {
        PsiBuilder.Marker parameterError = createCompositeElement();
        moveUntilToken(TokenSet.create(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_RPAREN));
        parameterError.error(CssBundle.message("parsing.error.invalid.parameter"));
      }
      while (getTokenType() == CssElementTypes.CSS_COMMA) {
        addToken();
        // An empty slot just before ")" after a trailing comma, as in ($a, ), is not reported.
        if (!parseParameter() && getTokenType() != CssElementTypes.CSS_RPAREN) {
          PsiBuilder.Marker parameterError = createCompositeElement();
          moveUntilToken(TokenSet.create(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_RPAREN));
          parameterError.error(CssBundle.message("parsing.error.invalid.parameter"));
        }
      }
    }
    parametersList.done(SCSSElementTypes.SCSS_PARAMETER_LIST);
    addRParenOrError();
  }

  private boolean parseFunctionDeclaration() {
    if (getTokenType() != SCSSTokenTypes.FUNCTION_KEYWORD) return false;

    PsiBuilder.Marker declaration = createCompositeElement();
    addToken();
    if (getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN) {
      addToken();
      parseParameterList();
    }
    else if (isIdent()) { // tokenizer can't determine whether "function" is followed by left paren
      addIdentOrError();
      parseParameterList();
    }
    else {
      createErrorElement(SASSBundle.message("parsing.error.function.name.expected"));
    }
    if (!parseFunctionBody()) {
      createErrorElement(SASSBundle.message("parsing.error.function.body.expected"));
    }

    declaration.done(SCSSElementTypes.SCSS_FUNCTION_DECLARATION);

    return true;
  }

  private boolean parseFunctionBody() {
    if (mySkipFunctionBody) {
      return CssBlockSkipper.skipDeclarationBlockAndCollapse(this, SCSSAdvancedElementTypes.SCSS_FUNCTION_BODY);
    }
    // The flag is set again at once, so @if, @each and similar blocks nested in this body reach
    // parseFunctionBody in skip mode and are collapsed as their own lazy bodies.
    mySkipFunctionBody = true;

    if (getTokenType() == CssElementTypes.CSS_LBRACE) {
      addToken();
    }
    while (getTokenType() != null && getTokenType() != CssElementTypes.CSS_RBRACE) {

      // Cleared for every statement so that isSemicolonRequired reflects only the statement just
      // parsed.
      blockDeclarationSeen = false;

      if (!parseVariableDeclaration() && !parseControlDirectivesAndLogging(false) && !parseReturnStatement()) {
        PsiBuilder.Marker possibleError = createCompositeElement();
        // If a normal declaration parse moves the offset, the consumed text is marked as not
        // allowed in functions. If it does not move, one token is consumed as unexpected and the
        // loop ends, which guarantees progress.
        int offsetBeforeDeclarationParsing = myBuilder.getCurrentOffset();
        parseSingleDeclarationInBlock(false, false);
        if (offsetBeforeDeclarationParsing < myBuilder.getCurrentOffset()) {
          possibleError.error(SASSBundle.message("error.text.functions.can.only.contain.variable.declarations"));
        }
        else {
          addToken();
          possibleError.error(CssBundle.message("parsing.error.unexpected.token"));
          break;
        }
      }
      if (isSemicolonRequired()) {
        if (getTokenType() == CssElementTypes.CSS_SEMICOLON) {
          addToken();
        }
        else if (getTokenType() != CssElementTypes.CSS_RBRACE) {
          createErrorElement(CssBundle.message("parsing.error.semicolon.expected"));
        }
      }
    }
    // A missing closing brace is reported at the current position.
    addTokenOrError(CssElementTypes.CSS_RBRACE, "'}'");

    // When the body is parsed as a standalone root, anything after the closing brace is wrapped in
    // a single unexpected-terms error.
    if (!isDone()) {
      PsiBuilder.Marker error = createCompositeElement();
      while (!isDone()) {
        addToken();
      }
      error.error(CssBundle.message("parsing.error.unexpected.terms"));
    }
    // Leaves the parser in full-parse mode. That only matters for the standalone root, since the
    // skip path returns before reaching this line.
    mySkipFunctionBody = false;
    return true;
  }

  /**
   * Uses the superclass addToken so that identifiers are not glued with interpolations while
   * recovering. It stops at end of input, where the token type is null.
   */
  private void moveUntilToken(TokenSet tokenSet) {
    while (getTokenType() != null && !tokenSet.contains(getTokenType())) {
      super.addToken();
    }
  }

  protected boolean parseSingleDeclarationInBlock(boolean withPageMarginRules,
                                                  boolean inlineCss,
                                                  boolean requirePropertyValue,
                                                  @NotNull IElementType elementType) {
    if (!myIsMediaFeature) {
      blockDeclarationSeen = false;
      if (parseExtend()) {
        return true;
      }
      if (parseScssConstructionsDeclarations()) {
        return true;
      }
      if (parseNamespaceList()) {
        return true;
      }

      // Nested property rulesets and @at-root end with a block, so no semicolon is required after
      // them.
      if (parseNamespaceNesting() || parseAtRoot()) {
        onBlockDeclarationSeen();
        return true;
      }
    }
    return super.parseSingleDeclarationInBlock(withPageMarginRules, inlineCss, requirePropertyValue, elementType);
  }

  protected void onBlockDeclarationSeen() {
    blockDeclarationSeen = true;
  }

  private boolean parseAtRoot() {
    if (getTokenType() != SCSSTokenTypes.AT_ROOT_SYM) {
      return false;
    }
    PsiBuilder.Marker atRoot = createCompositeElement();
    addToken();
    if (getTokenType() == CssElementTypes.CSS_LPAREN) {
      addLParenOrError();
      PsiBuilder.Marker atRootQuery = createCompositeElement();
      if (isIdent()) {
        String text = getTokenText();
        PsiBuilder.Marker possibleError = createCompositeElement();
        addIdentOrError();
        // The marker keeps the keyword in the tree either way; only words other than with and
        // without become an error node.
        if ("without".equals(text) || "with".equals(text)) {
          possibleError.drop();
        }
        else {
          possibleError.error(SASSBundle.message("parsing.error.with.or.without.query.expected"));
        }

        if (addTokenOrError(CssElementTypes.CSS_COLON, "':'")) {
          PsiBuilder.Marker queryValue = createCompositeElement();
          // The query value is a run of identifiers, for example "without: media supports".
          // Parsing stops at the first non-identifier.
          while (isIdent()) {
            addIdentOrError();
          }
          queryValue.done(SCSSElementTypes.SCSS_AT_ROOT_QUERY_VALUE);
        }
      }
      else {
        createErrorElement(SASSBundle.message("parsing.error.with.or.without.query.expected"));
      }
      atRootQuery.done(SCSSElementTypes.SCSS_AT_ROOT_QUERY);
      addRParenOrError();
    }
    else if (getTokenType() != CssElementTypes.CSS_LBRACE) {
      parseSelectorList();
    }
    if (!parseDeclarationBlock()) {
      createErrorElement(CssBundle.message("parsing.error.opening.brace.expected"));
    }
    atRoot.done(SCSSElementTypes.SCSS_AT_ROOT);
    return true;
  }

  protected boolean shouldIgnoreLbraceAfterDeclaration() {
    return true;
  }

  /**
   * Tries the SCSS statements allowed in a block, in this order. It sets blockDeclarationSeen so
   * the caller knows whether a semicolon must follow.
   */
  private boolean parseScssConstructionsDeclarations() {
    blockDeclarationSeen = false;

    if (parseContent() || parseVariableDeclaration() || parseControlDirectivesAndLogging(true)) {
      return true;
    }
    else if (parseInclude()) {
      return true;
    }
    else if (parseMixinDeclaration() || parseFunctionDeclaration() || parseImport()) {
      blockDeclarationSeen = true;
      return true;
    }
    return false;
  }

  private boolean parseContent() {
    if (getTokenType() == SCSSTokenTypes.CONTENT) {
      PsiBuilder.Marker atRule = createCompositeElement();
      addToken();
      if (getTokenType() == CssElementTypes.CSS_LPAREN) {
        parseArgumentList();
      }
      atRule.done(SCSSElementTypes.SCSS_CONTENT_STATEMENT);
      return true;
    }
    return false;
  }

  private boolean parseControlDirectivesAndLogging(boolean withDeclarations) {
    return parseControlDirectives(withDeclarations)
           || parseWarn()
           || parseDebug()
           || parseError();
  }

  /**
   * Every control directive ends with a block, so no semicolon is required after it.
   */
  private boolean parseControlDirectives(boolean withDeclarations) {
    if (parseIf(withDeclarations)
        || parseWhile(withDeclarations)
        || parseEach(withDeclarations)
        || parseFor(withDeclarations)) {
      blockDeclarationSeen = true;
      return true;
    }
    return false;
  }

  private boolean parseReturnStatement() {
    if (getTokenType() == SCSSTokenTypes.RETURN) {
      PsiBuilder.Marker returnStatement = createCompositeElement();
      addToken();
      parseVariableValue(true, false);
      returnStatement.done(SCSSElementTypes.SCSS_RETURN_STATEMENT);
      return true;
    }
    return false;
  }

  private boolean parseInclude() {
    if (getTokenType() != SCSSTokenTypes.INCLUDE) return false;

    // This outer marker is opened first so that it can enclose both the include node and the
    // following block, or be dropped when no block follows.
    PsiBuilder.Marker possibleRuleset = createCompositeElement();
    PsiBuilder.Marker declaration = createCompositeElement();
    addToken();
    if (getTokenType() != CssElementTypes.CSS_IDENT && getTokenType() != CssElementTypes.CSS_FUNCTION_TOKEN) {
      createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
    }
    else {
      addToken();
      // A period after the first name means a module-qualified mixin, such as @include ns.mixin.
      // The name after the period must be another identifier or function token.
      if (getTokenType() == CssElementTypes.CSS_PERIOD) {
        addToken();
        if (getTokenType() != CssElementTypes.CSS_IDENT && getTokenType() != CssElementTypes.CSS_FUNCTION_TOKEN) {
          createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
        }
        else {
          addToken();
        }
      }
      if (getTokenType() == CssElementTypes.CSS_LPAREN) {
        parseArgumentList();
      }
      // "using" is matched by text, and its parameters are parsed like mixin parameters, so $a: 1
      // defaults are allowed.
      if ((getTokenType() == CssElementTypes.CSS_IDENT || getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN)
          && "using".equals(getTokenText())) {
        addToken();
        parseParameterList();
      }
    }

    declaration.done(SCSSElementTypes.SCSS_INCLUDE);

    // With a content block, no semicolon is needed. Without one, the flag is cleared so the
    // include itself must be followed by a semicolon.
    if (getTokenType() == CssElementTypes.CSS_LBRACE) {
      if (!parseDeclarationBlock()) {
        createErrorElement(SASSBundle.message("parsing.error.content.block.expected"));
      }
      possibleRuleset.done(CssElementTypes.CSS_RULESET);
      blockDeclarationSeen = true;
    }
    else {
      blockDeclarationSeen = false;
      possibleRuleset.drop();
    }

    return true;
  }

  /**
   * First tries to read the arguments as one flat term list that must end exactly at ")". If that
   * fails, it rolls back and parses comma-separated arguments one by one into a TERM_LIST,
   * recording the offset so the flat attempt is not repeated there.
   */
  private void parseArgumentList() {
    addLParenOrError();
    if (getTokenType() != CssElementTypes.CSS_RPAREN) {
      final int offset = myBuilder.getCurrentOffset();
      boolean success = false;
      // The offset is taken after "(" so that the same argument list reached again is found in the
      // set.
      if (!myFailedFlatArgumentListOffsets.contains(offset)) {
        PsiBuilder.Marker cssAttempt = myBuilder.mark();
        boolean oldImportant = allowImportantInTermList;
        allowImportantInTermList = true;
        // Success needs both a parsed term list and ")" as the next token. For example, f(a b,
        // $x...) stops at the dots, so it falls back to the per-argument parse.
        success = parseTermList(false, false, CssElementTypes.CSS_RPAREN) && getTokenType() == CssElementTypes.CSS_RPAREN;
        allowImportantInTermList = oldImportant;
        if (success) {
          cssAttempt.drop();
        }
        else {
          cssAttempt.rollbackTo();
          // The offset is recorded only after a failure, so a list that once parsed flat is tried
          // flat again.
          myFailedFlatArgumentListOffsets.add(offset);
        }
      }
      // The fallback also runs when the flat attempt was skipped because this offset had failed
      // before.
      if (!success) {
        PsiBuilder.Marker termListMarker = createCompositeElement();
        if (!parseArgument()) {
          PsiBuilder.Marker argumentError = createCompositeElement();
          moveUntilToken(TokenSet.create(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_RPAREN));
          argumentError.error(CssBundle.message("parsing.error.invalid.argument"));
        }
        while (getTokenType() == CssElementTypes.CSS_COMMA) {
          addToken();
          if (!parseArgument() && getTokenType() != CssElementTypes.CSS_RPAREN) {
            PsiBuilder.Marker argumentError = createCompositeElement();
            moveUntilToken(TokenSet.create(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_RPAREN));
            argumentError.error(CssBundle.message("parsing.error.invalid.argument"));
          }
        }
        termListMarker.done(SASSElementTypes.TERM_LIST);
      }
    }
    addRParenOrError();
  }

  /**
   * Adds the SCSS ruleset openers: &, %placeholder, "#{" and a "#" directly followed by "#{". A
   * semicolon never starts a ruleset.
   */
  protected boolean isRulesetStart() {
    return getTokenType() != CssElementTypes.CSS_SEMICOLON &&
           (
             super.isRulesetStart()
             || getTokenType() == CssElementTypes.CSS_AMPERSAND
             || getTokenType() == SCSSTokenTypes.HASH_SIGN && myBuilder.rawLookup(1) == SCSSTokenTypes.INTERPOLATION_PREFIX
             || getTokenType() == CssElementTypes.CSS_PERCENT
             || getTokenType() == SCSSTokenTypes.INTERPOLATION_PREFIX
           );
  }

  protected TokenSet getCommentTokenTypes() {
    return SCSSTokenTypes.COMMENTS;
  }

  /**
   * Looks ahead over selector-like tokens with a rollback marker to decide between a ruleset, a
   * nested property ruleset and no ruleset. Every path rolls back before either parsing or
   * returning false, so the lookahead itself consumes nothing.
   */
  protected boolean tryToParseRuleset() {
    if (!isRulesetStart()) return false;

    final PsiBuilder.Marker position = myBuilder.mark();
    boolean first = true;
    IElementType lastElement = null;
    boolean interpolationBlock = false;
    String tokenText = getTokenText();
    // For an identifier ending in "filter", such as -ms-filter, a period in what follows does not
    // force a ruleset, so dotted filter values can still be read as a declaration.
    boolean filterProperty = getTokenType() == CssElementTypes.CSS_IDENT && tokenText != null && tokenText.endsWith("filter");

    // Tokens inside an interpolation are always scanned. The first token is scanned whatever it
    // is, and bad characters are skipped over as well.
    while (!isDone() && (
      (getTokenType() == CssElementTypes.CSS_HASH ||
       getTokenType() == SCSSTokenTypes.HASH_SIGN ||
       getTokenType() == CssElementTypes.CSS_IDENT ||
       getTokenType() == CssElementTypes.CSS_PERIOD ||
       getTokenType() == CssElementTypes.CSS_COLON ||
       getTokenType() == CssElementTypes.CSS_PIPE ||
       getTokenType() == CssElementTypes.CSS_COMMA ||
       SELECTORS_HIERARCHY_TOKENS.contains(getTokenType()) ||
       getTokenType() == CssElementTypes.CSS_ASTERISK ||
       getTokenType() == CssElementTypes.CSS_PERCENT ||
       getTokenType() == CssElementTypes.CSS_AMPERSAND ||
       getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN ||
       getTokenType() == CssElementTypes.CSS_MINUS ||
       getTokenType() == SCSSTokenTypes.UNDERSCORE ||
       getTokenType() == SCSSTokenTypes.INTERPOLATION_PREFIX
      ) && !interpolationBlock
      || (interpolationBlock) ||
      getTokenType() == CssElementTypes.CSS_BAD_CHARACTER || first
    )) {
      // Glued identifier-and-interpolation runs are consumed as a whole, so the colon check below
      // sees only the token after the complete name.
      if (isIdent()) {
        addIdentOrError();
        lastElement = CssElementTypes.CSS_IDENT;
        first = false;
        continue;
      }
      if (getTokenType() == SCSSTokenTypes.INTERPOLATION_PREFIX) {
        interpolationBlock = true;
      }
      if (getTokenType() == SCSSTokenTypes.INTERPOLATION_SUFFIX) {
        interpolationBlock = false;
      }

      IElementType rawLookup1 = myBuilder.rawLookup(1);
      // A colon leads to a ruleset only when parsePseudo accepts it, as in a:hover. A colon
      // followed by whitespace or anything else means a declaration, so the lookahead gives up.
      if (getTokenType() == CssElementTypes.CSS_COLON) {
        if (rawLookup1 == CssElementTypes.CSS_FUNCTION_TOKEN ||
            rawLookup1 == CssElementTypes.CSS_IDENT ||
            rawLookup1 == SCSSTokenTypes.INTERPOLATION_PREFIX ||
            rawLookup1 == CssElementTypes.CSS_COLON) {
          if (parsePseudo()) {
            // A pseudo selector at the very start, as in :hover { }, decides the matter at once.
            if (first) {
              position.rollbackTo();
              return parseRuleset();
            }
            first = false;
            continue;
          }
        }
        position.rollbackTo();
        return false;
      }
      first = false;
      // &, % and a period (except in filter properties) can only begin selectors, so the ruleset
      // is parsed without scanning further.
      if (getTokenType() == CssElementTypes.CSS_AMPERSAND
          || getTokenType() == CssElementTypes.CSS_PERCENT
          || (getTokenType() == CssElementTypes.CSS_PERIOD && !filterProperty)) {
        position.rollbackTo();
        return parseRuleset();
      }
      lastElement = getTokenType();
      advanceAndSkipWhitespace();
    }
    // The scan must end at "{" or "[" to count as a ruleset. Otherwise, as with color: red;, the
    // tokens are left to the declaration parser.
    if (getTokenType() == CssElementTypes.CSS_LBRACE
        || getTokenType() == CssElementTypes.CSS_LBRACKET) {
      position.rollbackTo();
      if (lastElement == CssElementTypes.CSS_COLON) {
        return parseNamespaceNesting();
      }
      else {
        return parseRuleset();
      }
    }
    else {
      position.rollbackTo();
      return false;
    }
  }

  /**
   * Parses a nested property such as font: { family: x; } or font: 12px { weight: bold; } into
   * SCSS_PROPERTY_RULESET. If the declaration or its block is missing, everything is rolled back.
   */
  private boolean parseNamespaceNesting() {
    boolean isDeclaration;
    boolean withoutValue;
    final PsiBuilder.Marker ruleset = createCompositeElement();
    isDeclaration = false;
    withoutValue = false;
    if (isIdent()) {
      final PsiBuilder.Marker isDeclarationMarker = createCompositeElement();
      addIdentOrError();
      final IElementType currentToken = getTokenType();
      final IElementType nextToken = myBuilder.rawLookup(1);
      // The colon must be followed, in raw tokens, by whitespace or "{". In a:hover the colon
      // touches the identifier, so it is not treated as a property.
      isDeclaration = currentToken == CssElementTypes.CSS_COLON && (CssElementTypes.WHITESPACES.contains(nextToken)
                                                                    || nextToken == CssElementTypes.CSS_LBRACE);
      // The non-raw lookahead skips whitespace, so "font: {" has no value and only the name and
      // colon are wrapped as a declaration.
      withoutValue = myBuilder.lookAhead(1) == CssElementTypes.CSS_LBRACE;
      // The probe consumed the name only to inspect the tokens after it, so it is undone before
      // the real parse.
      isDeclarationMarker.rollbackTo();
    }
    boolean declarationParsed = false;
    if (isDeclaration) {
      if (withoutValue) {
        PsiBuilder.Marker declaration = createCompositeElement();
        addIdentOrError();
        addTokenOrError(CssElementTypes.CSS_COLON, "':'");
        declaration.done(CssElementTypes.CSS_DECLARATION);
        declarationParsed = true;
      }
      else {
        declarationParsed = super.parseSingleDeclarationInBlock(false, false, true, CssElementTypes.CSS_DECLARATION);
      }
    }

    // Both parts are required. For example, font: 12px; parses a declaration but has no block, so
    // the whole attempt is rolled back.
    if (declarationParsed && parseDeclarationBlock()) {
      ruleset.done(SCSSElementTypes.SCSS_PROPERTY_RULESET);
      return true;
    }
    else {
      ruleset.rollbackTo();
      return false;
    }
  }

  /**
   * A construct that ended with a block sets blockDeclarationSeen, which removes the need for a
   * following semicolon.
   */
  @Override
  protected boolean isSemicolonRequired() {
    return !blockDeclarationSeen && super.isSemicolonRequired();
  }

  /**
   * Entry point for a single term in the superclass term list. It routes SCSS terms through the
   * operator chain starting at parseCondition.
   */
  protected boolean _parseTerm(boolean strict, boolean nameValuePairSyntax) {
    // Inside a standard color function, the operator chain is bypassed, so a slash between
    // channels is not taken as a division by this chain.
    if (isInStandardColorFunction) {
      return parseTermInner(strict, nameValuePairSyntax);
    }

    // "$x:" in a term position is a declaration only under name-value syntax. Otherwise it returns
    // false so that the term list ends there.
    if (!variableDeclarationsProhibited && getTokenType() == SCSSTokenTypes.VARIABLE && myBuilder.lookAhead(1) == CssElementTypes.CSS_COLON) {
      if (nameValuePairSyntax) {
        return parseVariableDeclarationElement();
      }
      else {
        return false;
      }
    }

    return parseCondition(strict, nameValuePairSyntax);
  }

  /**
   * Operator levels from loosest to tightest: comparisons, ==, or, and, plus/minus,
   * asterisk/slash, percent, then a term. For $a + $b * 2, parseAdd gets $a, sees plus, and
   * parseMult returns $b * 2 as one operation.
   */
  private boolean parseCondition(boolean strict, boolean nameValuePairSyntax) {
    return parseBinaryOp(new Function<Pair<Boolean, Boolean>, Boolean>() {
      public Boolean fun(Pair<Boolean, Boolean> args) {
        return parseEqEq(args.first, args.second);
      }
    }, COMPARING_OPS, strict, nameValuePairSyntax);
  }

  private boolean parseEqEq(boolean strict, boolean nameValuePairSyntax) {
    return parseBinaryOp(new Function<Pair<Boolean, Boolean>, Boolean>() {
      public Boolean fun(Pair<Boolean, Boolean> args) {
        return parseOr(args.first, args.second);
      }
    }, EQEQ_OPS, strict, nameValuePairSyntax);
  }

  private boolean parseOr(boolean strict, boolean nameValuePairSyntax) {
    return parseBinaryOp(new Function<Pair<Boolean, Boolean>, Boolean>() {
      public Boolean fun(Pair<Boolean, Boolean> args) {
        return parseAnd(args.first, args.second);
      }
    }, OR_OPS, strict, nameValuePairSyntax);
  }

  private boolean parseAnd(boolean strict, boolean nameValuePairSyntax) {
    return parseBinaryOp(new Function<Pair<Boolean, Boolean>, Boolean>() {
      public Boolean fun(Pair<Boolean, Boolean> args) {
        return parseAdd(args.first, args.second);
      }
    }, AND_OPS, strict, nameValuePairSyntax);
  }

  private boolean parseAdd(boolean strict, boolean nameValuePairSyntax) {
    return parseBinaryOp(new Function<Pair<Boolean, Boolean>, Boolean>() {
      public Boolean fun(Pair<Boolean, Boolean> args) {
        return parseMult(args.first, args.second);
      }
    }, ADD_OPS, strict, nameValuePairSyntax);
  }

  protected boolean parseMult(boolean strict, boolean nameValuePairSyntax) {
    return parseBinaryOp(new Function<Pair<Boolean, Boolean>, Boolean>() {
      public Boolean fun(Pair<Boolean, Boolean> args) {
        return parseModulo(args.first, args.second);
      }
    }, MULT_OPS, strict, nameValuePairSyntax);
  }

  protected boolean parseModulo(boolean strict, boolean nameValuePairSyntax) {
    return parseBinaryOp(new Function<Pair<Boolean, Boolean>, Boolean>() {
      public Boolean fun(Pair<Boolean, Boolean> args) {
        return parseTermInner(args.first, args.second);
      }
    }, MODULO_OPS, strict, nameValuePairSyntax);
  }

  /**
   * Parses one key: value entry of a map, with keys read as a strict term list that stops at a
   * colon or comma. On failure it drops the marker and returns false; a colon-expected error is
   * undone only if the caller rolls back.
   */
  private boolean parseMapEntry() {
    if (getTokenType() == CssElementTypes.CSS_RPAREN) return false;

    // Prohibiting declarations keeps a key such as $k from being read as "$k:" declaration. The
    // flag is set back to false on both exits.
    variableDeclarationsProhibited = true;

    PsiBuilder.Marker mapEntry = createCompositeElement();
    if (parseTermList(true, CssElementTypes.CSS_COLON, CssElementTypes.CSS_COMMA)) {
      if (getTokenType() == CssElementTypes.CSS_COLON) {
        addSingleToken();

        if (!parseVariableValue(true, false, CssElementTypes.CSS_COMMA)) {
          createTermExpectedErrorElement();
        }

        mapEntry.done(SCSSElementTypes.MAP_ENTRY);

        variableDeclarationsProhibited = false;
        return true;
      }
      else {
        createErrorElement(SASSBundle.message("parsing.error.colon.expected"));
      }
    }

    variableDeclarationsProhibited = false;

    mapEntry.drop();
    return false;
  }

  /**
   * Parses one term: interpolation with glued continuation, unary not or minus, map or
   * parenthesised expression, variable, url(), !important when allowed, and otherwise the CSS term
   * of the superclass.
   */
  protected boolean parseTermInner(boolean strict, boolean nameValuePairSyntax) {

    if (getTokenType() == SCSSTokenTypes.INTERPOLATION_PREFIX) {
      PsiBuilder.Marker concatOperation = createCompositeElement();

      PsiBuilder.Marker term = createCompositeElement();
      boolean interpolationParsed = parseInterpolation();
      term.done(CssElementTypes.CSS_TERM);

      if (interpolationParsed) {
        // A term touching the interpolation, as in #{$w}px, is joined with it into one
        // SCSS_OPERATION. With whitespace between, the interpolation stands alone.
        if (!hasWhitespaceBefore() && parseTermInner(strict, nameValuePairSyntax)) {
          concatOperation.done(SCSSElementTypes.SCSS_OPERATION);
        }
        else {
          concatOperation.drop();
        }
        return true;
      }
      else {
        // Unreachable in practice, since parseInterpolation returns true whenever the prefix is
        // present. The rollback would let the tokens fall through to the other term forms.
        concatOperation.rollbackTo();
      }
    }

    // The operand is parsed recursively, so "- - 1" nests two operations. A missing operand is not
    // reported here.
    if (getTokenType() == SCSSTokenTypes.NOT || getTokenType() == CssElementTypes.CSS_MINUS) {
      PsiBuilder.Marker notOrMinus = createCompositeElement();
      addToken();
      parseTermInner(strict, nameValuePairSyntax);
      notOrMinus.done(SCSSElementTypes.SCSS_OPERATION);
      return true;
    }

    final IElementType tokenType = getTokenType();

    if (tokenType == CssElementTypes.CSS_LPAREN) {
      // A map is tried first, except under name-value syntax. (a: 1, b: 2) becomes MAP, while (1 +
      // 2) fails at the first entry and is rolled back to a parenthesised expression.
      if (!nameValuePairSyntax) {
        PsiBuilder.Marker possibleMap = createCompositeElement();

        addToken();

        if (parseMapEntry()) {
          while (getTokenType() == CssElementTypes.CSS_COMMA) {
            addSingleToken();
            if (!parseMapEntry()) {
              break;
            }
          }

          addRParenOrError();

          possibleMap.done(SCSSElementTypes.MAP);

          return true;
        }
        else {
          possibleMap.rollbackTo();
        }
      }

      // The parenthesised value keeps the caller's strictness and syntax mode and stops at ")".
      PsiBuilder.Marker parens = createCompositeElement();
      addToken();
      parseVariableValue(strict, nameValuePairSyntax, CssElementTypes.CSS_RPAREN);
      addRParenOrError();
      parens.done(SCSSElementTypes.SCSS_PARENTHESIS_EXPRESSION);
      return true;
    }

    // A variable term is wrapped as CSS_TERM so that $x and ns.$x look like any other term to the
    // CSS tree.
    PsiBuilder.Marker variableTerm = createCompositeElement();
    if (parseVariable()) {
      variableTerm.done(CssElementTypes.CSS_TERM);
      return true;
    }

    variableTerm.drop();

    if (getTokenType() == CssElementTypes.CSS_URL) {
      advanceAndSkipWhitespace();
      return true;
    }

    // !important is a term only inside values that allow it, such as variable values and
    // arguments.
    if (allowImportantInTermList && getTokenType() == CssElementTypes.CSS_IMPORTANT) {
      advanceAndSkipWhitespace();
      return true;
    }

    return super._parseTerm(strict, nameValuePairSyntax);
  }

  /**
   * Moves the builder one token forward.
   */
  private void advanceAndSkipWhitespace() {
    myBuilder.advanceLexer();
  }

  /**
   * Parses operand (op operand)* for one precedence level, with operands produced by the next
   * tighter level. Each operator closes an SCSS_OPERATION and precede opens the next one around
   * it, so 1 - 2 - 3 nests as ((1 - 2) - 3).
   */
  private boolean parseBinaryOp(Function<Pair<Boolean, Boolean>, Boolean> parseOperandFunc, TokenSet operands, boolean strict, boolean nameValuePairSyntax) {
    PsiBuilder.Marker operation = createCompositeElement();
    Object operand = parseOperandFunc.fun(Pair.create(strict, nameValuePairSyntax));
    // Identity comparison works because autoboxing a boolean returns the shared Boolean.FALSE or
    // Boolean.TRUE instance.
    if (operand == Boolean.FALSE) {
      operation.drop();
      return false;
    }
    // The superclass addToken is used so that an operator is never glued with neighbouring
    // identifiers.
    while (operands.contains(getTokenType())) {
      super.addToken();
      operand = parseOperandFunc.fun(Pair.create(strict, nameValuePairSyntax));
      if (operand == Boolean.FALSE) {
        createErrorElement(CssBundle.message("parsing.error.operand.expected"));
      }
      // A missing right operand is reported but the operation is still closed, so "1 +" produces
      // an operation node with an error inside.
      operation.done(SCSSElementTypes.SCSS_OPERATION);
      // the finished operation becomes the left operand of the next one
      operation = operation.precede();
    }
    // The final marker has nothing to wrap beyond what is already closed, so it is dropped.
    operation.drop();
    // The result is that of the last operand parsed. After a missing right operand, the whole
    // level returns false even though the tokens stay consumed.
    return (Boolean) operand;
  }

  /**
   * Parses a function call. A module-qualified call ns.fn(...) is handled first, then the special
   * CSS functions, then alpha(opacity=...) with name-value syntax, and otherwise a general call
   * whose arguments go through parseArgumentList.
   */
  public boolean parseFunction(boolean strict) {
    // The token before must not be a period, so the middle of a longer dotted chain is not read as
    // a qualified call.
    if (rawLookup(-1) != CssElementTypes.CSS_PERIOD &&
        getTokenType() == CssElementTypes.CSS_IDENT &&
        lookAhead(1) == CssElementTypes.CSS_PERIOD &&
        lookAhead(2) == CssElementTypes.CSS_FUNCTION_TOKEN) {
      PsiBuilder.Marker function = createCompositeElement();
      addToken();
      addToken();
      addToken();
      parseArgumentList();
      function.done(CssElementTypes.CSS_FUNCTION);
      return true;
    }

    if (getTokenType() != CssElementTypes.CSS_FUNCTION_TOKEN) return false;

    // Functions with dedicated parsers are handed off before any marker is opened here.
    if (parseFunctionAcceptingMathExpressions() || parseAttrFunction() || parseIfFunction()) return true;

    PsiBuilder.Marker function = createCompositeElement();
    String functionName = getTokenText();
    addToken();

    // This marker lets the parser look at the first token inside the parentheses and then, unless
    // it is the alpha(opacity form, go back so that parseArgumentList can consume "(" itself.
    PsiBuilder.Marker beforeParenthesis = createCompositeElement();

    addLParenOrError();

    // Only alpha with a first argument spelled opacity, in any letter case, uses name-value syntax
    // so that opacity=50 parses.
    if ("alpha".equalsIgnoreCase(functionName) && "opacity".equalsIgnoreCase(getTokenText())) {
      parseVariableValue(strict, true, CssElementTypes.CSS_RPAREN);
      addRParenOrError();
      beforeParenthesis.drop();
    }
    else {
      beforeParenthesis.rollbackTo();

      final boolean oldIsInStandardColorFunction = isInStandardColorFunction;
      // The flag is saved and restored so a nested call, such as a non-color function inside
      // rgb(), returns the correct value for the outer arguments.
      isInStandardColorFunction = CssConstants.COLOR_FUNCTIONS.contains(functionName);
      parseArgumentList();
      isInStandardColorFunction = oldIsInStandardColorFunction;
    }

    function.done(CssElementTypes.CSS_FUNCTION);
    return true;
  }

  protected CssMathParser getMathParser() {
    return SCSS_MATH_PARSER;
  }

  /**
   * A url() body may be an SCSS expression, such as a variable or concatenation, as well as a
   * plain string.
   */
  protected boolean parseUriContent() {
    return parseCondition(true, false) || parseCssString();
  }

  /**
   * Consumes a run of identifier pieces and interpolations with no whitespace between them. It
   * always returns true and always consumes at least one token.
   */
  public boolean addIdentOrError() {
    IElementType lastElement = null;
    final int offset = myBuilder.getCurrentOffset();
    boolean escape = false;
    while (!escape) {
      if (parseInterpolation()) {
        lastElement = null;
        // After an interpolation, the run continues only if the raw token before the current one
        // is an identifier piece or the interpolation end, and is not whitespace.
        escape = myBuilder.eof() ||
                 !(isIdent(myBuilder.rawLookup(-1)) || myBuilder.rawLookup(-1) == SCSSTokenTypes.INTERPOLATION_SUFFIX) ||
                 CssElementTypes.WHITESPACES.contains(myBuilder.rawLookup(-1));
      }
      else if (SCSSTokenTypes.IDENT_AND_INTERPOLATION.contains(getTokenType()) || SCSSTokenTypes.ELEMENTS_AFTER_INTERPOLATION.contains(getTokenType())) {
        final IElementType nextToken = myBuilder.rawLookup(1);
        final boolean nextTokenIsIdent = SCSSTokenTypes.IDENT_AND_INTERPOLATION.contains(nextToken) || SCSSTokenTypes.ELEMENTS_AFTER_INTERPOLATION.contains(nextToken);
        // The run stops after this token if the next raw token is whitespace or not an identifier
        // piece. For example, in foo-#{$i} bar, the run ends after the interpolation.
        escape = myBuilder.eof() ||
                 !(nextTokenIsIdent) ||
                 CssElementTypes.WHITESPACES.contains(nextToken);
        lastElement = getTokenType();
        super.addToken();
      }
      else {
        escape = true;
      }

      // add ident token in case of bad as
      if (lastElement == CssElementTypes.CSS_IDENT && getTokenType() == CssElementTypes.CSS_IDENT) {
        break;
      }
    }

    // If nothing was consumed, for example when the current token was not an identifier at all,
    // one token is added anyway so callers always make progress.
    if (offset == myBuilder.getCurrentOffset()) {
      super.addToken();
    }

    return true;
  }

  /**
   * Parses an ID selector made of "#name" or a "#" directly followed by "#{", and then glued
   * identifier and interpolation pieces. A bare interpolation is accepted as it stands.
   */
  protected boolean parseIdSelector() {
    if (parseInterpolation()) return true;

    if (getTokenType() != CssElementTypes.CSS_HASH &&
        !(getTokenType() == SCSSTokenTypes.HASH_SIGN && myBuilder.rawLookup(1) == SCSSTokenTypes.INTERPOLATION_PREFIX)) return false;

    final PsiBuilder.Marker idSelector = createCompositeElement();
    addToken();
    // A whitespace token right after the first piece ends the selector at once.
    boolean escape = myBuilder.eof() || CssElementTypes.WHITESPACES.contains(myBuilder.rawLookup(-1));
    while (!escape) {
      if (parseInterpolation()) {
        escape = myBuilder.eof() ||
                 !(isIdent(myBuilder.rawLookup(-1)) || myBuilder.rawLookup(-1) == SCSSTokenTypes.INTERPOLATION_SUFFIX) ||
                 CssElementTypes.WHITESPACES.contains(myBuilder.rawLookup(-1));
      }
      else if (SCSSTokenTypes.IDENT_AND_INTERPOLATION.contains(getTokenType()) || SCSSTokenTypes.ELEMENTS_AFTER_INTERPOLATION.contains(getTokenType())) {
        final IElementType nextToken = myBuilder.rawLookup(1);
        final boolean nextTokenIsIdent = SCSSTokenTypes.IDENT_AND_INTERPOLATION.contains(nextToken) || SCSSTokenTypes.ELEMENTS_AFTER_INTERPOLATION.contains(nextToken);
        escape = myBuilder.eof() ||
                 !(nextTokenIsIdent) ||
                 CssElementTypes.WHITESPACES.contains(myBuilder.rawLookup(1));
        super.addToken();
      }
      else {
        escape = true;
      }
    }
    idSelector.done(CssElementTypes.CSS_ID_SELECTOR);

    return true;
  }

  /**
   * %name becomes a placeholder selector. The name is read only when it touches the percent sign,
   * so "% a" yields a placeholder without a name.
   */
  protected boolean parseClass() {
    if (getTokenType() == CssElementTypes.CSS_PERCENT) {
      PsiBuilder.Marker placeholderSelector = createCompositeElement();
      addToken();
      if (!hasWhitespaceBefore()) {
        addIdentOrError();
      }
      placeholderSelector.done(SCSSElementTypes.SCSS_PLACEHOLDER_SELECTOR);
      return true;
    }
    return super.parseClass();
  }

  /**
   * Parses #{value}. An invalid value is skipped up to "}" inside an error element, and a missing
   * "}" turns the whole interpolation into an error. It returns true whenever the prefix is
   * present.
   */
  public boolean parseInterpolation() {
    if (getTokenType() == SCSSTokenTypes.INTERPOLATION_PREFIX) {
      PsiBuilder.Marker interpolation = createCompositeElement();

      addSingleToken();

      // The marker covers only the value, so the error does not include the #{ that was already
      // consumed.
      PsiBuilder.Marker possibleError = myBuilder.mark();
      if (!parseVariableValue(true, false, SCSSTokenTypes.INTERPOLATION_SUFFIX)) {
        moveUntilToken(TokenSet.create(SCSSTokenTypes.INTERPOLATION_SUFFIX));
        possibleError.error(SASSBundle.message("error.text.invalid.term"));
      }
      else {
        possibleError.drop();
      }

      if (getTokenType() == SCSSTokenTypes.INTERPOLATION_SUFFIX) {
        super.addToken();
        interpolation.done(SCSSElementTypes.SCSS_INTERPOLATION);
      }
      else {
        // Without a closing token, the interpolation node itself becomes the error, while its
        // consumed tokens are kept.
        interpolation.error(SASSBundle.message("error.text.unclosed.interpolation"));
      }
      return true;
    }
    return false;
  }

  /**
   * Property names can contain interpolations, as in border-#{$side}: 1px.
   */
  protected void parsePropertyOfDeclaration() {
    addIdentOrError();
  }

  protected boolean parseCssString() {
    return parseCssString(true);
  }

  private boolean parseCssString(boolean withInterpolation) {
    if (getTokenType() != CssElementTypes.CSS_STRING_TOKEN) {
      return false;
    }

    PsiBuilder.Marker string = createCompositeElement();
    addToken();

    // The raw lookup at -1 is the token just consumed, so whitespace after a piece ends the
    // string.
    while (!myBuilder.eof() && !CssElementTypes.WHITESPACES.contains(myBuilder.rawLookup(-1))) {
      PsiBuilder.Marker possibleError = myBuilder.mark();
      if (parseInterpolation()) {
        if (!withInterpolation) {
          possibleError.error(CssBundle.message("parsing.error.unexpected.interpolation"));
        }
        else {
          possibleError.drop();
        }
      }
      else {
        possibleError.drop();
        if (getTokenType() == CssElementTypes.CSS_STRING_TOKEN) {
          addToken();
        }
        else {
          break;
        }
      }
    }

    string.done(CssElementTypes.CSS_STRING);
    return true;
  }

  /**
   * Element type used when the whole stylesheet is parsed lazily.
   */
  protected IElementType getStylesheetLazyElementType() {
    return SCSSAdvancedElementTypes.SCSS_LAZY_STYLESHEET;
  }

  protected IElementType getStylesheetElementType() {
    return SCSSElementTypes.SCSS_STYLESHEET;
  }
}
