/*
 * Extends the CSS parser through its overridable hooks, sending every statement and value through
 * LESS rules first and falling back to the CSS rules when none apply. Statements are tried in a
 * fixed order. Ambiguous starts, such as a mixin name, are settled by scanning ahead under a
 * marker and rolling back. Values go through a precedence climb: comparison, then sum, then
 * product, then operand. Two counters track whether parsing is inside parentheses or a function
 * call, which changes how '/', comparisons and '{' are read.
 */
package org.jetbrains.plugins.less.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.impl.parsing.CssMathParser;
import com.intellij.psi.css.impl.parsing.CssParser2;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.LessStubElementTypes;

import static com.intellij.psi.css.impl.CssElementTypes.*;
import static org.jetbrains.plugins.less.LESSElementTypes.*;
import static org.jetbrains.plugins.less.lexer.LESSTokenTypes.*;

/**
 * The LESS parser: the CSS parser with variables, mixins (definitions with parameters and guards,
 * invocations through namespaces), detached rulesets, operations, interpolation, escapes, import
 * options, plugins, extend statements and selectors, property merges, lookups and function calls as
 * statements ("each(@list, { ... });").
 */
public class LESSParser extends CssParser2 {
  /**
   * These operators are parsed only between the terms of a parenthesized expression, as in guard
   * conditions.
   */
  private static final TokenSet COMPARISONS = TokenSet.create(CSS_EQ, CSS_GT, CSS_LT, CSS_GE, CSS_LE);
  /**
   * Above zero inside an expression's parentheses, where '/' divides and comparisons parse.
   */
  private int myParenthesesDepth;
  /**
   * Above zero inside a function call's arguments, where a '{' starts a detached ruleset argument.
   */
  private int myFunctionDepth;
  /**
   * The CSS math parser tries a LESS term first, so variables, lookups and escapes also parse
   * inside the math it handles.
   */
  private final CssMathParser myMathParser = new CssMathParser(this) {
    @Override
    protected boolean parseTerm(IElementType prevOperation) {
      return parseLessTerm() || super.parseTerm(prevOperation);
    }
  };

  @Override
  protected IElementType getStylesheetElementType() {
    return LessStubElementTypes.LESS_STYLESHEET;
  }

  @Override
  protected IElementType getStylesheetLazyElementType() {
    return LessStubElementTypes.LESS_LAZY_STYLESHEET;
  }

  @Override
  protected TokenSet getCommentTokenTypes() {
    return LESSElementTypes.LESS_COMMENTS;
  }

  @Override
  protected CssMathParser getMathParser() {
    return myMathParser;
  }

  // tokens

  private boolean isVariable() {
    // A VARIABLE token starting with '@{' opens an interpolation; only the token text tells it
    // apart from a plain variable.
    return getTokenType() == VARIABLE && !getTokenText().startsWith("@{");
  }

  private boolean isInterpolation() {
    return getTokenType() == VARIABLE && getTokenText().startsWith("@{");
  }

  @Override
  public boolean isIdent() {
    // An interpolation counts as an identifier, so it can stand wherever a name can.
    return super.isIdent() || isInterpolation();
  }

  /** An identifier goes on through the interpolations and identifiers glued to it: ".col-@{i}-x". */
  @Override
  public void addToken() {
    if (!isIdent()) {
      super.addToken();
      return;
    }
    // 'col-@{i}-x' lexes as 'col-', '@{i', '}' and '-x'. The loop takes all four into one name,
    // because none has whitespace before it.
    do {
      if (!parseInterpolation()) super.addToken();
    }
    while (!hasWhitespaceBefore() && isIdent());
  }

  @Override
  public boolean parseInterpolation() {
    if (!isInterpolation()) return false;
    PsiBuilder.Marker interpolation = createCompositeElement();
    parseVariable();
    // The '}' is required; for '@{i' without it an error takes its place and the node is still
    // closed.
    addTokenOrError(INTERPOLATION_END, "'}'");
    interpolation.done(LESS_VARIABLE_INTERPOLATION);
    return true;
  }

  private void parseVariable() {
    PsiBuilder.Marker variable = createCompositeElement();
    addSingleToken();
    variable.done(LESS_VARIABLE);
  }

  /** Moves past a parenthesized part, nested ones included. */
  private void skipParentheses() {
    if (getTokenType() != CSS_LPAREN) return;
    int depth = 0;
    // Counts nesting so that '(a, (b))' is passed whole; at the end of input it stops even when
    // unbalanced.
    do {
      if (getTokenType() == CSS_LPAREN) depth++;
      else if (getTokenType() == CSS_RPAREN) depth--;
      addSingleToken();
    }
    while (!isDone() && depth > 0);
  }

  /** Whether the parenthesized part that starts here holds a ";" of its own: then ";" separates arguments. */
  private boolean hasSemicolonInParentheses() {
    // The marker only records the position, so the scan below can be undone by rollbackTo.
    PsiBuilder.Marker position = createCompositeElement();
    int depth = 0;
    boolean found = false;
    do {
      IElementType type = getTokenType();
      // Braces count too, so the ';' in '({ a: b; })' sits at depth 2 and is ignored. In '.m(1, 2;
      // 3)' the ';' is at depth 1, so it is found.
      if (type == CSS_LPAREN || type == CSS_LBRACE) depth++;
      else if (type == CSS_RPAREN || type == CSS_RBRACE) depth--;
      else if (type == CSS_SEMICOLON && depth == 1) found = true;
      addSingleToken();
    }
    while (!isDone() && depth > 0 && !found);
    position.rollbackTo();
    return found;
  }

  private boolean isEndOfStatement() {
    return isDone() || getTokenType() == CSS_SEMICOLON || getTokenType() == CSS_RBRACE;
  }

  // statements

  @Override
  protected boolean parseRulesetListItem(boolean stopOnRBrace) {
    // LESS statements are tried before any CSS item of a rule list.
    return parseLessStatement() || super.parseRulesetListItem(stopOnRBrace);
  }

  @Override
  protected boolean parseSingleDeclarationInBlock(boolean withPageMarginRules, boolean inlineCss, boolean requirePropertyValue, IElementType elementType) {
    // Inside a media feature this is skipped, and only the CSS declaration rules apply.
    if (!myIsMediaFeature && parseLessStatement()) return true;
    return super.parseSingleDeclarationInBlock(withPageMarginRules, inlineCss, requirePropertyValue, elementType);
  }

  private boolean parseLessStatement() {
    // The order matters. A variable followed by ':' is a declaration before it could be a detached
    // call, a mixin definition is tried before an invocation since both start with a mixin name,
    // and a function call statement comes last.
    return parseVariableDeclaration() || parseDetachedRulesetCall() || parsePlugin() || parseMixinDefinition() || parseMixinInvocation() ||
           parseExtendStatement() || getTokenType() == CSS_FUNCTION_TOKEN && parseFunction(true);
  }

  /** "name+: value" and "name+_: value" merge values into a comma or space separated list. */
  @Override
  protected void parsePropertyOfDeclaration() {
    super.parsePropertyOfDeclaration();
    // The '+' must touch the property name: 'a+: 1' is read as a merge, 'a +: 1' is not.
    if (getTokenType() != CSS_PLUS || hasWhitespaceBefore()) return;
    addSingleToken();
    // The lexer reads '_' as an identifier, so '+_' is matched as '+' followed by a glued
    // identifier whose text is '_'.
    if (getTokenType() == CSS_IDENT && "_".equals(getTokenText()) && !hasWhitespaceBefore()) addSingleToken();
  }

  /** "@name: value;" or "@name: { ... }" (a detached ruleset). */
  private boolean parseVariableDeclaration() {
    if (!isVariable() || lookAhead(1) != CSS_COLON) return false;
    PsiBuilder.Marker declaration = createCompositeElement();
    parseVariable();
    // Consumes the ':' checked above.
    addSingleToken();
    // A block value, '@r: { ... }', is tried before an ordinary value list.
    if (parseDeclarationBlock()) {
      onBlockDeclarationSeen();
    }
    else if (!parseTermList(true)) {
      // An empty value still yields the declaration node, with a term-expected error inside it.
      createTermExpectedErrorElement();
    }
    // '@a: 1 !important' keeps the flag inside the declaration.
    if (getTokenType() == CSS_IMPORTANT) addSingleToken();
    declaration.done(LessStubElementTypes.LESS_VARIABLE_DECLARATION);
    return true;
  }

  /** "@detached();" */
  private boolean parseDetachedRulesetCall() {
    // rawLookup(1) must be the '(' itself, so '@r ()' with a space is not taken as a call.
    if (!isVariable() || rawLookup(1) != CSS_LPAREN) return false;
    PsiBuilder.Marker call = createCompositeElement();
    parseVariable();
    addSingleToken();
    // After '(' only ')' is accepted; the call takes no arguments.
    addRParenOrError();
    call.done(LESS_VARIABLE_RULESET_INCLUDE);
    return true;
  }

  /** "@plugin "name";" */
  private boolean parsePlugin() {
    if (getTokenType() != CSS_ATKEYWORD || !"@plugin".equalsIgnoreCase(getTokenText())) return false;
    PsiBuilder.Marker plugin = createCompositeElement();
    addSingleToken();
    // A quoted name or a url names the plugin; anything else gets an error, but the plugin node is
    // still completed.
    if (!parseCssString() && !parseUri()) createErrorElement(CssBundle.message("parsing.error.uri.or.string.expected"));
    plugin.done(LESS_PLUGIN);
    return true;
  }

  /** "@import (reference, optional) "file";": the options before the file. */
  @Override
  protected boolean parseImportReference() {
    if (getTokenType() == CSS_LPAREN) {
      PsiBuilder.Marker types = createCompositeElement();
      addSingleToken();
      // Options are identifiers separated by commas; the first non-identifier ends them, and ')'
      // is then demanded.
      do {
        if (!addIdentOrError()) break;
      }
      while (getTokenType() == CSS_COMMA && addSeparator());
      addRParenOrError();
      types.done(LESS_IMPORT_TYPE);
    }
    // The file reference itself is left to the CSS rules.
    return super.parseImportReference();
  }

  /**
   * Consumes one token and returns true, so it can sit in a loop condition after a type test and
   * consume only when that test passed.
   */
  private boolean addSeparator() {
    addSingleToken();
    return true;
  }

  // mixins

  private boolean isMixinNameStart() {
    // '#name' is a single hash token. '.name' is a period followed directly by an identifier or
    // function token, so '. name' is not a mixin name.
    return getTokenType() == CSS_HASH || getTokenType() == CSS_PERIOD && (rawLookup(1) == CSS_IDENT || rawLookup(1) == CSS_FUNCTION_TOKEN);
  }

  private void addMixinNameTokens() {
    // A hash name is one token, a class name two.
    if (getTokenType() == CSS_PERIOD) addSingleToken();
    addSingleToken();
  }

  /** ".name(...) [when ...] {": a mixin with parameters. */
  private boolean isMixinDefinitionStart() {
    // The '(' is one token after a hash but two after a '.': in '.m(' the function token 'm' is at
    // 1 and '(' at 2.
    if (!isMixinNameStart() || (getTokenType() == CSS_HASH ? rawLookup(1) : rawLookup(2)) != CSS_LPAREN) return false;
    PsiBuilder.Marker position = createCompositeElement();
    addMixinNameTokens();
    skipParentheses();
    // After the parentheses, a '{' or 'when' makes this a definition; a ';' or anything else
    // leaves it to the invocation rule.
    boolean definition = getTokenType() == CSS_LBRACE || getTokenType() == WHEN;
    // Rolling back keeps nothing consumed during the scan in the tree.
    position.rollbackTo();
    return definition;
  }

  private boolean parseMixinDefinition() {
    if (!isMixinDefinitionStart()) return false;
    PsiBuilder.Marker mixin = createCompositeElement();
    PsiBuilder.Marker name = createCompositeElement();
    addMixinNameTokens();
    name.done(LESS_MIXIN_NAME);
    parseParameterList();
    // An optional guard sits between the parameters and the block.
    parseGuard();
    // A missing block gets an error, but the mixin node is still closed.
    if (!parseDeclarationBlock()) createErrorElement(CssBundle.message("parsing.error.opening.brace.expected"));
    mixin.done(LessStubElementTypes.LESS_MIXIN);
    onBlockDeclarationSeen();
    return true;
  }

  private void parseParameterList() {
    PsiBuilder.Marker list = createCompositeElement();
    // Decided before the '(' is consumed, because the scan must start on it.
    boolean semicolons = hasSemicolonInParentheses();
    addSingleToken();
    // Parameters continue while the separator chosen above follows; any other token, or a
    // parameter that fails, ends the list, and ')' is then demanded.
    while (!isDone() && getTokenType() != CSS_RPAREN && parseParameter(semicolons)) {
      if (getTokenType() != (semicolons ? CSS_SEMICOLON : CSS_COMMA)) break;
      addSingleToken();
    }
    addRParenOrError();
    list.done(LessStubElementTypes.LESS_PARAMETER_LIST);
  }

  /** "@name", "@name: default", "@rest...", "..." or a value to match. */
  private boolean parseParameter(boolean semicolons) {
    PsiBuilder.Marker parameter = createCompositeElement();
    if (getTokenType() == THREE_DOTS) {
      addSingleToken();
    }
    else if (isVariable()) {
      // '@name' and '@name: default' both become variable declarations nested in the parameter.
      PsiBuilder.Marker declaration = createCompositeElement();
      parseVariable();
      if (getTokenType() == CSS_COLON) {
        addSingleToken();
        if (!parseArgumentValue(semicolons)) createTermExpectedErrorElement();
      }
      declaration.done(LessStubElementTypes.LESS_VARIABLE_DECLARATION);
      // '@rest...' is a named rest parameter.
      if (getTokenType() == THREE_DOTS) addSingleToken();
    }
    else if (!parseArgumentValue(semicolons)) {
      // The marker is dropped rather than closed, so a failed parameter leaves no empty parameter
      // node.
      parameter.drop();
      createErrorElement(CssBundle.message("parsing.error.invalid.parameter"));
      return false;
    }
    parameter.done(LessStubElementTypes.LESS_PARAMETER);
    return true;
  }

  private boolean parseArgumentValue(boolean semicolons) {
    // With ';' separators a comma stays inside a value list, so '.m(1, 2; 3)' gets '1, 2' as one
    // value; otherwise a comma ends the value.
    return parseDeclarationBlock() || (semicolons ? parseTermList(false, CSS_RPAREN) : parseTermList(false, CSS_RPAREN, CSS_COMMA));
  }

  /** "when (condition) and (condition), not (condition)" */
  private void parseGuard() {
    if (getTokenType() != WHEN) return;
    PsiBuilder.Marker guard = createCompositeElement();
    addSingleToken();
    do {
      // Each condition may be negated, as in 'not (@a > 1)'.
      if (getTokenType() == NOT) addSingleToken();
      // A condition must be parenthesized; on anything else an error is placed and the guard ends
      // there.
      if (getTokenType() != CSS_LPAREN) {
        createErrorElement(CssBundle.message("parsing.error.opening.parenthesis.expected"));
        break;
      }
      // parseParentheses raises myParenthesesDepth, so comparisons such as '@a > 1' parse inside.
      parseParentheses();
    }
    while ((getTokenType() == AND || getTokenType() == OR || getTokenType() == CSS_COMMA) && addSeparator());
    guard.done(LESS_GUARD);
  }

  /** "#ns > .name(args) !important" up to ";" or "}". */
  private boolean isMixinInvocationStart() {
    if (!isMixinNameStart()) return false;
    PsiBuilder.Marker position = createCompositeElement();
    // Walks the name chain '#ns > .m', then optional arguments and '!important'. It is an
    // invocation only if the statement ends there, so '.a .b {' stays a ruleset.
    while (isMixinNameStart()) {
      addMixinNameTokens();
      if (getTokenType() == CSS_GT) addSingleToken();
    }
    skipParentheses();
    if (getTokenType() == CSS_IMPORTANT) addSingleToken();
    boolean invocation = isEndOfStatement();
    position.rollbackTo();
    return invocation;
  }

  private boolean parseMixinInvocation() {
    if (!isMixinInvocationStart()) return false;
    PsiBuilder.Marker invocation = createCompositeElement();
    // Records whether any '>' joined the names, which picks the element type at the end.
    boolean throughGt = false;
    while (true) {
      PsiBuilder.Marker name = createCompositeElement();
      addMixinNameTokens();
      // The last name in the chain is the mixin and every name before it is a namespace: in
      // '#ns.m()', '#ns' is a namespace and '.m' the mixin name.
      if (!isMixinNameStart() && getTokenType() != CSS_GT) {
        name.done(LESS_MIXIN_NAME);
        break;
      }
      name.done(LESS_NAMESPACE);
      if (getTokenType() == CSS_GT) {
        addSingleToken();
        throughGt = true;
      }
    }
    // Arguments are optional, so '.m;' is an invocation too.
    if (getTokenType() == CSS_LPAREN) parseArguments();
    if (getTokenType() == CSS_IMPORTANT) addSingleToken();
    // '#ns > .m();' gives LESS_GT_MIXIN_INVOCATION, while '#ns.m();' and '.m();' give
    // LESS_MIXIN_INVOCATION.
    invocation.done(throughGt ? LESS_GT_MIXIN_INVOCATION : LESS_MIXIN_INVOCATION);
    return true;
  }

  /** "(value, @name: value, { ruleset })", separated by ";" where one stands in them. */
  private void parseArguments() {
    boolean semicolons = hasSemicolonInParentheses();
    addSingleToken();
    while (!isDone() && getTokenType() != CSS_RPAREN) {
      // '@name: value' is an argument passed by name, wrapped in its own node.
      if (isVariable() && lookAhead(1) == CSS_COLON) {
        PsiBuilder.Marker argument = createCompositeElement();
        parseVariable();
        addSingleToken();
        if (!parseArgumentValue(semicolons)) createTermExpectedErrorElement();
        argument.done(LESS_NAMED_ARGUMENT);
      }
      else if (!parseArgumentValue(semicolons)) {
        // An argument that is not a value ends the list with an error; ')' is still demanded
        // below.
        createErrorElement(CssBundle.message("parsing.error.invalid.argument"));
        break;
      }
      if (getTokenType() != (semicolons ? CSS_SEMICOLON : CSS_COMMA)) break;
      addSingleToken();
    }
    addRParenOrError();
  }

  /** "&:extend(.selector all);" */
  private boolean parseExtendStatement() {
    // The three tokens '&', ':' and a function token must be in place. The scan below then checks
    // that the function is 'extend' and that the statement ends after its parentheses.
    if (getTokenType() != AMPERSAND || lookAhead(1) != CSS_COLON || lookAhead(2) != CSS_FUNCTION_TOKEN) return false;
    PsiBuilder.Marker position = createCompositeElement();
    addSingleToken();
    addSingleToken();
    boolean extend = "extend".equalsIgnoreCase(getTokenText());
    addSingleToken();
    skipParentheses();
    extend &= isEndOfStatement();
    position.rollbackTo();
    // Any other '&:func(...)', such as '&:not(.a) { }', is left to the selector rules.
    if (!extend) return false;
    PsiBuilder.Marker statement = createCompositeElement();
    // These are the '&', ':' and 'extend' tokens verified by the scan.
    addSingleToken();
    addSingleToken();
    addSingleToken();
    addLParenOrError();
    // The parentheses hold a selector list, so '.a, .b' is read as selectors.
    parseSelectorList();
    addRParenOrError();
    statement.done(LESS_EXTEND_STATEMENT);
    return true;
  }

  // selectors

  /** A ruleset whose selector is a lone class or id is also a mixin. */
  @Override
  protected boolean parseRuleset() {
    if (!isRulesetStart()) return false;
    // Counts the name's tokens: one for '#id', two for '.class', and zero for anything else.
    int nameTokens = getTokenType() == CSS_HASH ? 1 : getTokenType() == CSS_PERIOD && rawLookup(1) == CSS_IDENT ? 2 : 0;
    // Only a lone name followed by '{' or 'when' qualifies, so '.a { }' is also wrapped as a mixin
    // while '.a .b { }' and '.a, .b { }' are not.
    boolean mixin = nameTokens > 0 && (lookAhead(nameTokens) == CSS_LBRACE || lookAhead(nameTokens) == WHEN);
    // The marker opens before the CSS ruleset, so the mixin node encloses the whole ruleset.
    PsiBuilder.Marker primitiveMixin = mixin ? createCompositeElement() : null;
    super.parseRuleset();
    if (primitiveMixin != null) primitiveMixin.done(LessStubElementTypes.LESS_PRIMITIVE_MIXIN);
    return true;
  }

  @Override
  protected void parseSelectorList() {
    super.parseSelectorList();
    // A guard may follow any selector list, as in '.a when (@mode = dark) { }'.
    parseGuard();
  }

  @Override
  protected boolean isSimpleSelectorStart() {
    // '&' can begin a simple selector, as in '&:hover' or '& > .b'.
    return getTokenType() == AMPERSAND || super.isSimpleSelectorStart();
  }

  /** "&", "&-suffix" and "&.class" stand for the parent selector. */
  @Override
  protected void parseSimpleSelector() {
    if (getTokenType() != AMPERSAND) {
      super.parseSimpleSelector();
      return;
    }
    PsiBuilder.Marker simpleSelector = createCompositeElement();
    addSingleToken();
    // Only a name glued to '&' joins it: '&-item' is one selector, '& item' is two.
    if (!hasWhitespaceBefore() && isIdent()) addToken();
    // Then come the pseudo-classes, classes and other suffixes, just as after any simple selector.
    parseSelectorSuffixList(true);
    simpleSelector.done(CSS_SIMPLE_SELECTOR);
  }

  /** "#@{name}" and "#a-@{b}": an id goes on through the interpolations glued to it. */
  @Override
  protected boolean parseIdSelector() {
    if (!isIdSelectorStart()) return false;
    PsiBuilder.Marker idSelector = createCompositeElement();
    addSingleToken();
    // '#a-@{b}' lexes as the hash '#a-' followed by an interpolation, which addToken takes in
    // because they are glued.
    if (!hasWhitespaceBefore() && isIdent()) addToken();
    idSelector.done(CSS_ID_SELECTOR);
    return true;
  }

  /** ":extend(.selector all)" in a selector takes a selector list, as the extend statement does. */
  @Override
  protected boolean parsePseudo() {
    if (getTokenType() != CSS_COLON) return false;
    PsiBuilder.Marker pseudo = createCompositeElement();
    addSingleToken();
    // Anything but a glued 'extend(' after ':' rolls back, and the CSS pseudo rules start again at
    // the ':'.
    if (getTokenType() != CSS_FUNCTION_TOKEN || hasWhitespaceBefore() || !"extend".equalsIgnoreCase(getTokenText())) {
      pseudo.rollbackTo();
      return super.parsePseudo();
    }
    addSingleToken();
    addLParenOrError();
    parseSelectorList();
    addRParenOrError();
    pseudo.done(CSS_PSEUDO_CLASS);
    return true;
  }

  // media queries

  @Override
  protected boolean isCustomMediaQueryIdent(boolean insideMediaExpression) {
    // A variable may stand in a media query, as in '@media @phone { }'.
    return isVariable();
  }

  @Override
  protected boolean addCustomMediaQueryIdent() {
    parseVariable();
    return true;
  }

  // values

  @Override
  protected boolean parseCssString() {
    // A tilde glued to a string is an escaped string: the tilde and the string form one string
    // node.
    if (getTokenType() != CSS_TILDA || rawLookup(1) != CSS_STRING_TOKEN) return super.parseCssString();
    PsiBuilder.Marker string = createCompositeElement();
    addSingleToken();
    addSingleToken();
    string.done(CSS_STRING);
    return true;
  }

  @Override
  public boolean parseFunction(boolean strict) {
    // Counts nesting, so parseRulesetArgument knows when it is inside a call's arguments.
    myFunctionDepth++;
    boolean parsed = super.parseFunction(strict);
    myFunctionDepth--;
    return parsed;
  }

  /** A detached ruleset as a function's argument: "each(@list, { ... })". */
  private boolean parseRulesetArgument() {
    if (getTokenType() != CSS_LBRACE || myFunctionDepth == 0) return false;
    int depth = myFunctionDepth;
    // Zero inside the block, so a value there reads a '{' as an argument only when a new call
    // encloses it. The depth is restored for the call's remaining arguments.
    myFunctionDepth = 0;
    parseDeclarationBlock();
    myFunctionDepth = depth;
    return true;
  }

  @Override
  protected boolean parseUriContent() {
    // url() content may be a variable or an interpolation, as in 'url(@path)'; the lexer leaves
    // such content as separate tokens.
    return parseLessTerm() || super.parseUriContent();
  }

  /** A term of a value is an operation: sums of products, compared inside parentheses. */
  @Override
  protected boolean _parseTerm(boolean strict, boolean nameValuePairSyntax) {
    // Comparisons are parsed only within parentheses; elsewhere a term is at most a sum.
    return myParenthesesDepth > 0 ? parseComparison() : parseSum();
  }

  private boolean parseComparison() {
    PsiBuilder.Marker operation = createCompositeElement();
    // A failed sum drops the marker, so no empty node is left behind.
    if (!parseSum()) {
      operation.drop();
      return false;
    }
    if (COMPARISONS.contains(getTokenType())) {
      addSingleToken();
      // A missing right side still closes the operation, with an error in its place.
      if (!parseSum()) createErrorElement(CssBundle.message("parsing.error.operand.expected"));
      operation.done(LESS_OPERATION);
    }
    else {
      // A sum with no comparison after it gets no wrapper of its own.
      operation.drop();
    }
    return true;
  }

  private boolean parseSum() {
    return parseOperation(TokenSet.create(CSS_PLUS, CSS_MINUS));
  }

  private boolean parseOperation(TokenSet operators) {
    PsiBuilder.Marker operation = createCompositeElement();
    if (!parseOperand(operators)) {
      operation.drop();
      return false;
    }
    // Each operator found extends the operation to its left.
    while (isOperator(operators)) {
      addSingleToken();
      if (!parseOperand(operators)) createErrorElement(CssBundle.message("parsing.error.operand.expected"));
      // Closing the node and then opening one before it nests to the left, so '1 + 2 - 3' becomes
      // ((1 + 2) - 3).
      operation.done(LESS_OPERATION);
      operation = operation.precede();
    }
    // The last open marker wraps nothing new and is dropped, so a lone operand gets no operation
    // node.
    operation.drop();
    return true;
  }

  /** A "-" between terms is an operator if spaced alike on both sides: "@a - @b", but "0 -@b" is two terms. */
  private boolean isOperator(TokenSet operators) {
    // '1-2' has no space on either side, so its '-' is an operator too.
    return operators.contains(getTokenType()) && (getTokenType() != CSS_MINUS || hasWhitespaceBefore() == (rawLookup(1) == TokenType.WHITE_SPACE));
  }

  /** A product's operand: "/" divides only inside parentheses, elsewhere it separates terms. */
  private boolean parseOperand(TokenSet operators) {
    if (operators.contains(CSS_PLUS)) {
      // When called for a sum, the operand is a product. '/' is added only inside parentheses, so
      // in 'font: 12px/1.5' the slash stays a separator, while '(@a / 2)' divides.
      return parseOperation(myParenthesesDepth > 0 ? TokenSet.create(CSS_ASTERISK, CSS_SLASH) : TokenSet.create(CSS_ASTERISK));
    }
    // A '-' before a variable or '(' negates it, as in '-@a' or '-(@a + 1)'.
    if (getTokenType() == CSS_MINUS && (lookAhead(1) == VARIABLE || lookAhead(1) == CSS_LPAREN)) {
      PsiBuilder.Marker negation = createCompositeElement();
      addSingleToken();
      // The negated part is one operand at the same level, not a whole product.
      parseOperand(operators);
      negation.done(LESS_OPERATION);
      return true;
    }
    if (getTokenType() == CSS_LPAREN) {
      parseParentheses();
      return true;
    }
    // In order: a '{' inside a function call, a LESS term, then the plain CSS term.
    return parseRulesetArgument() || parseLessTerm() || super._parseTerm(false, false);
  }

  private void parseParentheses() {
    PsiBuilder.Marker parentheses = createCompositeElement();
    addSingleToken();
    // Raised only for the inner expression, so it is back to its old value before the ')' is
    // taken.
    myParenthesesDepth++;
    if (!parseComparison()) createErrorElement(CssBundle.message("parsing.error.expression.expected"));
    myParenthesesDepth--;
    addRParenOrError();
    parentheses.done(CSS_PARENTHESES);
  }

  /** "#ns[@key]", "#ns.mixin()[key]": a lookup in a namespace or a mixin's result. */
  private boolean isNamespaceLookupStart() {
    if (!isMixinNameStart()) return false;
    PsiBuilder.Marker position = createCompositeElement();
    // Takes the glued chain of namespace and mixin names, then a call's parentheses if they are
    // glued; a glued '[' right after makes this a lookup.
    do addMixinNameTokens();
    while (isMixinNameStart() && !hasWhitespaceBefore());
    if (!hasWhitespaceBefore()) skipParentheses();
    boolean lookup = getTokenType() == CSS_LBRACKET && !hasWhitespaceBefore();
    // The scan is undone; parseLessTerm parses the same tokens again for real.
    position.rollbackTo();
    return lookup;
  }

  /** A variable or namespace with its lookups ("@map[key]", "#ns[@key]"), an interpolation, escaped or evaluated JavaScript. */
  private boolean parseLessTerm() {
    IElementType type = getTokenType();
    boolean namespaceLookup = isNamespaceLookupStart();
    // Returns false unless the parser is at a variable, a backquote, a tilde glued to a backquote,
    // or a namespace lookup.
    if (type != VARIABLE && type != JS_CODE_DELIM && !(type == CSS_TILDA && rawLookup(1) == JS_CODE_DELIM) && !namespaceLookup) return false;
    PsiBuilder.Marker term = createCompositeElement();
    if (isInterpolation()) {
      // An '@{name}' used as a value.
      parseInterpolation();
    }
    else if (type == VARIABLE || namespaceLookup) {
      // The index marker wraps the base and then each '[...]' in turn, nesting to the left, so
      // '@map[a][b]' gives ((@map[a])[b]).
      PsiBuilder.Marker index = createCompositeElement();
      if (type == VARIABLE) {
        parseVariable();
      }
      else {
        do {
          PsiBuilder.Marker name = createCompositeElement();
          addMixinNameTokens();
          name.done(LESS_NAMESPACE);
        }
        while (isMixinNameStart() && !hasWhitespaceBefore());
        // '#ns.m()[key]' takes the call's parentheses before the lookups.
        if (!hasWhitespaceBefore()) skipParentheses();
      }
      while (getTokenType() == CSS_LBRACKET && !hasWhitespaceBefore()) {
        addSingleToken();
        // A key may be a variable, as in '[@key]', or a plain name.
        if (isVariable()) parseVariable();
        else addIdentOrError();
        addTokenOrError(CSS_RBRACKET, "']'");
        index.done(LESS_INDEX);
        index = index.precede();
      }
      // With no '[...]' the marker wraps nothing new and is dropped.
      index.drop();
    }
    else {
      // Takes the optional tilde, the opening backquote, the code if any, and then the required
      // closing backquote.
      if (type == CSS_TILDA) addSingleToken();
      addSingleToken();
      if (getTokenType() == JS_CODE) addSingleToken();
      addTokenOrError(JS_CODE_DELIM, "'`'");
    }
    term.done(CSS_TERM);
    return true;
  }
}
