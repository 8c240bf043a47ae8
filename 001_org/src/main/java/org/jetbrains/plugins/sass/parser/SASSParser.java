package org.jetbrains.plugins.sass.parser;

import com.intellij.css.util.CssConstants;
import com.intellij.indentation.OperationParserHelper;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.parsing.CssParser;
import com.intellij.psi.css.impl.parsing.IndentPreprocessorParser;
import com.intellij.psi.css.impl.parsing.PreprocessorTokenTypeProvider;
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.SASSBundle;
import org.jetbrains.plugins.sass.psi.SASSElementTypes;
import org.jetbrains.plugins.sass.psi.SASSTokenTypes;
import org.jetbrains.plugins.sass.psi.SassAdvancedElementTypes;
import org.jetbrains.plugins.scss.SCSSElementTypes;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;

public class SASSParser extends IndentPreprocessorParser implements OperationParserHelper.BinaryOperationParser, CssParser {

    /**
     * Binary operator groups, one TokenSet per priority level, returned by getOperatorsByPriority.
     * parseExpression starts at the last index, the group holding and, or, not and the percent
     * sign, so that group is where every expression parse begins.
     */
    private final static TokenSet[] OPERATOR_PRIORITY = {
            TokenSet.create(SASSTokenTypes.MULTIPLY, SASSTokenTypes.DIVIDE),
            TokenSet.create(SASSTokenTypes.PLUS, SASSTokenTypes.MINUS),
            TokenSet.create(CssElementTypes.CSS_GE, CssElementTypes.CSS_GT, CssElementTypes.CSS_LE, CssElementTypes.CSS_LT, SASSTokenTypes.EQQ, SASSTokenTypes.NEQ),
            TokenSet.create(SASSTokenTypes.AND, SASSTokenTypes.OR, SASSTokenTypes.NOT, CssElementTypes.CSS_PERCENT)
    };

    /**
     * One element type per priority level, matching OPERATOR_PRIORITY entry for entry. All four
     * are EXPRESSION, so a binary operation node has the same type whatever its operator.
     */
    private final static IElementType[] OPERATOR_ELEMENT_TYPES = {
            SASSElementTypes.EXPRESSION,
            SASSElementTypes.EXPRESSION,
            SASSElementTypes.EXPRESSION,
            SASSElementTypes.EXPRESSION
    };

    /**
     * Token types that isIdent accepts as an identifier. Besides plain identifiers this includes
     * the keywords only, and, or and the ampersand, so those can stand where a name is expected.
     */
    private final static TokenSet POSSIBLE_IDENTIFIERS = TokenSet.create(
            CssElementTypes.CSS_IDENT,
            SASSTokenTypes.IDENTIFIER,
            SASSTokenTypes.ONLY, SASSTokenTypes.AND, SASSTokenTypes.OR,
            CssElementTypes.CSS_AMPERSAND);

    /**
     * Parser for math expressions; it is given this parser and is run through parseMathExpression.
     */
    private final SassMathParser SASS_MATH_PARSER = new SassMathParser(this);

    /**
     * When true, parseSimpleExpression takes a CSS important token as an ordinary term.
     * parseVariableValue and the flat attempt in parseArgumentList set it and put the previous
     * value back afterwards.
     */
    private boolean allowImportantInTermList = false;

    /**
     * True only while the arguments of a function named in CssConstants.COLOR_FUNCTIONS are being
     * parsed. In that state parseTerm wraps parseSimpleExpression directly instead of delegating
     * to the superclass.
     */
    private boolean isInStandardColorFunction = false;

    /**
     * While true, declaration blocks and function bodies are collapsed unparsed by skipBlock.
     * parseRoot clears a flag before an eager reparse, and the block parser sets it back to true
     * while it runs, so blocks nested inside are still collapsed and only one level is parsed at a
     * time.
     */
    private boolean mySkipDeclarationBlock = true;
    private boolean mySkipFunctionBody = true;

    /**
     * Token offsets at which parsing an argument list as one flat term list has failed.
     * parseArgumentList skips the flat attempt at these offsets, so when an enclosing rollback
     * re-enters the same list the failed attempt is not repeated. Nothing here removes entries.
     */
    private final Set<Integer> myFailedFlatArgumentListOffsets = new HashSet<>();

    protected boolean parseSelectorSuffix() {
        // Tries each kind of selector part in this order and takes the first that matches.
        // Interpolation comes first and placeholder selectors are tried before class, id, pseudo
        // and attribute selectors.
        return  parseInterpolation() || parsePlaceholderSelector() || parseClass() || parseIdSelector() || parsePseudo() || parseAttribute();
    }

    @Override
    protected boolean parseIdentMergedToAmpersand() {
        // Consumes tokens glued to a preceding ampersand, looping while no whitespace comes before
        // the current token. Identifiers, with any glued interpolation, are taken through
        // addIdentOrError; a minus sign or a number is taken as a single token; any other token
        // ends the loop.
        boolean result = false;
        while (!hasWhitespaceBefore()) {
            if (!isIdent() || !addIdentOrError()) {
                if (!currentTokenIn(CssElementTypes.CSS_MINUS, CssElementTypes.CSS_NUMBER)) {
                    break;
                }

                addSingleToken();
                result = true;
            }
            else {
                result = true;
            }
        }
        // The superclass handling runs only when this loop consumed nothing.
        return result || super.parseIdentMergedToAmpersand();
    }

    @Override
    protected List<IElementType> getSelectorPrefixTokenTypes() {
        return Collections.singletonList(CssElementTypes.CSS_AMPERSAND);
    }

    /**
     * Parses a placeholder selector that starts with a percent sign. The node is produced even
     * when no name follows the percent sign.
     */
    private boolean parsePlaceholderSelector() {
        if (currentTokenIn(CssElementTypes.CSS_PERCENT)) {
            final PsiBuilder.Marker placeholderSelector = mark();
            advance();

            // After advance, rawLookup(-1) is the raw token just before the current one. A name is
            // read only when the percent sign directly precedes it with no whitespace between and
            // the line has not ended.
            if (!isNewLine() && rawLookup(-1) == CssElementTypes.CSS_PERCENT) {
                parseIdentOrInterpolation();
                parseInterpolationAfterIdent();
            }

            done(placeholderSelector, SCSSElementTypes.SCSS_PLACEHOLDER_SELECTOR);

            return true;
        }

        return false;
    }

    protected TokenSet getPossibleIdentifiers() {
        return POSSIBLE_IDENTIFIERS;
    }

    /**
     * Parses a keyframes rule: a name given as an identifier, an interpolation or a string,
     * followed by lines indented deeper than the at-keyword line. The rule node is produced even
     * when the name or the body is missing.
     */
    private boolean parseKeyframes() {
        if (getTokenType() != CssElementTypes.CSS_KEYFRAMES_SYM) return false;

        final int parentIndent = getCurrentIndent();

        PsiBuilder.Marker keyframes = mark();
        advance();

        if (!isNewLine() && parseIdentOrInterpolation()) {
            parseInterpolationAfterIdent();
        }
        else if (!parseString(false)) {
            errorUntilEol(SASSBundle.message("parsing.error.keyframes.name.expected"));
        }

        // The error for a missing body is reported but parsing goes on, so the rule node still
        // gets closed.
        if (parentIndent >= getCurrentIndent()) {
            error(SASSBundle.message("parsing.error.keyframes.block.expected"));
        }

        // Each body line must be a keyframes ruleset or a Sass construct such as a variable or a
        // control directive. A line that is neither ends the body early, and the caller deals with
        // it.
        while (!eof() && parentIndent < getCurrentIndent()) {
            if (!parseKeyframesRuleset(parentIndent) && !parseSassConstructionsDeclarations()) break;
        }

        done(keyframes, CssElementTypes.CSS_KEYFRAMES_RULE);

        return true;
    }

    /**
     * Parses an interpolation such as #{$a + 1}: the term list inside stops at the interpolation
     * suffix.
     */
    @Override
    public boolean parseInterpolation() {
        if (currentTokenIn(SASSTokenTypes.INTERPOLATION_PREFIX)) {
            PsiBuilder.Marker interpolation = mark();
            advance();
            PsiBuilder.Marker possibleError = mark();
            // When the inner term list fails, tokens up to the suffix are skipped and wrapped in
            // an error marker, so the closing suffix can still be matched below.
            if (!parseTermList(false, SASSTokenTypes.INTERPOLATION_SUFFIX)) {
                advanceUntil(TokenSet.create(SASSTokenTypes.INTERPOLATION_SUFFIX));
                possibleError.error(SASSBundle.message("error.text.invalid.term"));
            } else {
                drop(possibleError);
            }

            // An unclosed interpolation still produces an INTERPOLATION node; the rest of the line
            // is then turned into an error.
            if (!isNewLine() && currentTokenIn(SASSTokenTypes.INTERPOLATION_SUFFIX)) {
                advance();
                done(interpolation, SASSElementTypes.INTERPOLATION);
            } else {
                done(interpolation, SASSElementTypes.INTERPOLATION);
                errorUntilEol(SASSBundle.message("parsing.error.unclosed.interpolation"));
            }
            return true;
        }

        return false;
    }

    /**
     * Recognises a property whose declaration is followed by an indented block of nested
     * declarations, for example a font: line with deeper lines below it. Since && binds tighter
     * than ||, the block is accepted either when a declaration with a value parsed and the next
     * line is deeper, or when no value was present and a value-less declaration parses. In every
     * other case all work is rolled back so that plain declaration parsing can try again.
     */
    @Override
    protected boolean parsePropertyRuleset() {
        final PsiBuilder.Marker rulesetMarker = mark(true);

        final int indent = getCurrentIndent();
        boolean parsedWithValue = parseDeclaration(true, true, true);

        if (parsedWithValue && indent < getCurrentIndent() || !parsedWithValue && parseDeclaration(false, true, true)) {
            parseDeclarationBlock(indent);
            done(rulesetMarker, SASSElementTypes.PROPERTY_RULESET);

            return true;
        }
        else {
            rollbackTo(rulesetMarker);
        }
        return false;
    }

    private boolean parseVariableDeclaration(){
        // Matches $name: or the qualified form ident.$name:. The colon check is what separates an
        // assignment from a variable used in a value.
        if (currentTokenIn(SASSTokenTypes.VARIABLE) && lookAhead(1) == SASSTokenTypes.COLON || isQualifiedVariableAssignment()) {
            PsiBuilder.Marker variableDeclaration = mark();

            parseVariable();

            // Consumes the colon that the condition above checked for.
            advance();

            if (!parseVariableValue(true)) {
                error(SASSBundle.message("parsing.error.variable.value.expected"));
            }

            // Any number of !default, !global and !dynamic flags may follow the value on the same
            // line; isTermListFinished stops the value at these flags so that this loop can take
            // them.
            while (!isNewLine() && currentTokenIn(SASSTokenTypes.DEFAULT, SASSTokenTypes.GLOBAL, SASSTokenTypes.DYNAMIC)) {
                advance();
            }

            expectEolOrEof();

            done(variableDeclaration, SCSSElementTypes.SCSS_VARIABLE_DECLARATION);

            return true;
        }

        return false;
    }
    /**
     * Four-token lookahead for a namespaced assignment: identifier, period, variable, colon.
     */
    private boolean isQualifiedVariableAssignment() {
        return getTokenType() == CssElementTypes.CSS_IDENT
                && lookAhead(1) == CssElementTypes.CSS_PERIOD
                && lookAhead(2) == SCSSTokenTypes.VARIABLE
                && lookAhead(3) == SASSTokenTypes.COLON;
    }
    private boolean parseVariableDeclarationWithoutValue(){
        if (currentTokenIn(SASSTokenTypes.VARIABLE)) {
            PsiBuilder.Marker variableDeclaration = mark();
            final PsiBuilder.Marker variableNameMarker = mark();

            advance();
            done(variableNameMarker, SASSElementTypes.VARIABLE);

            done(variableDeclaration, SCSSElementTypes.SCSS_VARIABLE_DECLARATION);

            return true;
        }

        return false;
    }

    private boolean parseVariableValue(boolean strict, IElementType... stopElements) {
        // The previous value is put back after the term list so that nested calls do not leak the
        // setting to the caller.
        boolean oldValue = allowImportantInTermList;
        allowImportantInTermList = true;
        boolean result = parseTermList(strict, stopElements);
        allowImportantInTermList = oldValue;

        return result;
    }

    @Override
    protected boolean parseInclude() {
        if (getTokenType() == SASSTokenTypes.INCLUDE){
            final int includeIndent = getCurrentIndent();

            PsiBuilder.Marker possibleRuleset = mark();
            PsiBuilder.Marker marker = mark();

            advance();

            // The mixin name may be qualified as namespace.name; a missing member name after the
            // period is reported without stopping the parse.
            if (currentTokenIn(SASSTokenTypes.IDENTIFIER, SASSTokenTypes.FUNCTION_TOKEN)) {
                advance();
                if (!isNewLine() && getTokenType() == CssElementTypes.CSS_PERIOD) {
                    advance();

                    if (!isNewLine() && (getTokenType() == CssElementTypes.CSS_IDENT || getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN)) {
                        advance();
                    }
                    else {
                        error(CssBundle.message("parsing.error.identifier.expected"));
                    }
                }
                if (!isNewLine()) {
                    parseArgumentList();
                }
                // optional 'using' clause with a parameter list
                if ((getTokenType() == CssElementTypes.CSS_IDENT || getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN) && "using".equals(getTokenText())) {
                    addToken();
                    parseParameterList();
                }

            } else {
                error(SASSBundle.message("parsing.error.mixin.name.expected"));
            }
            done(marker, SASSElementTypes.INCLUDE);

            expectEolOrEof();

            // Lines indented deeper than the include form a content block. Include plus block then
            // becomes a CSS_RULESET; when there is no such block the outer marker is dropped and
            // only the INCLUDE node stays.
            if (!eof() && getCurrentIndent() > includeIndent) {
                parseDeclarationBlock(includeIndent);
                done(possibleRuleset, CssElementTypes.CSS_RULESET);
            } else {
                drop(possibleRuleset);
            }

            return true;
        }
        return false;
    }

    protected boolean parseDeclaration() {
        // The default form requires a value, does not check what follows the value, and never
        // backs off in favour of a selector.
        return parseDeclaration(true, false, false);
    }

    private boolean parseDeclaration(boolean requirePropertyValue, boolean requireNewLineAfterDeclaration, boolean couldBeSelector) {
        return parseDeclaration(requirePropertyValue, requireNewLineAfterDeclaration, couldBeSelector, SASSElementTypes.DECLARATION, false);
    }

    /**
     * requirePropertyValue makes a value missing at the end of the line a failure.
     * requireNewLineAfterDeclaration allows only !important after the value and then expects the
     * end of the line. couldBeSelector rolls back when no colon followed by whitespace appears.
     * With require, a failed declaration is still closed as elementType with an error rather than
     * rolled back, which parseMediaExpression uses for media features.
     */
    private boolean parseDeclaration(boolean requirePropertyValue, boolean requireNewLineAfterDeclaration, boolean couldBeSelector,IElementType elementType, boolean require) {
        PsiBuilder.Marker declarationMarker = mark(true);

        if (currentTokenIn(SASSTokenTypes.MULTIPLY)) {
            // optional '*' prefix before the property name
            advance();
            // A lone asterisk at the end of a line is not a declaration.
            if (isNewLine()) {
                rollbackTo(declarationMarker);
                return false;
            }
        }

        boolean filterProperty = getTokenType() == CssElementTypes.CSS_IDENT && getTokenText().endsWith("filter");
        boolean colonMissed = false;

        if (parseIdentOrInterpolation()) {
            if (parseInterpolationAfterIdent()) {
                filterProperty = false;
            }
            // The colon counts only when it is directly followed by a raw whitespace token. Text
            // like a:hover, with no space after the colon, can then be handed back to selector
            // parsing when couldBeSelector is set.
            if (!isNewLine() && currentTokenIn(SASSTokenTypes.COLON) && SASSTokenTypes.WHITESPACE_TOKENS.contains(rawLookup(1))) {
                advance();
            }
            else {
                if (couldBeSelector) {
                    rollbackTo(declarationMarker);
                    return false;
                }
                // colonMissed is true only when there is no colon at all; a colon without
                // whitespace after it stays in place and is not consumed here.
                colonMissed = !currentTokenIn(SASSTokenTypes.COLON);
            }

            // Because && binds tighter than ||, end of file or a missing colon bails out whatever
            // requirePropertyValue says; a newline bails out only when a value is required.
            if (requirePropertyValue && isNewLine() || eof() || colonMissed) {
                if (require) {
                    // With require, the only case left without an error is a missing colon when no
                    // value is required, as in a bare media feature name.
                    if (requirePropertyValue || !colonMissed) {
                        error(SASSBundle.message("parsing.error.property.value.expected"));
                    }
                    done(declarationMarker, elementType);
                    return false;
                }
                rollbackTo(declarationMarker);
                return false;
            }

            // Each pass builds a term list whose terms are separated by commas. When the first
            // term is not followed by a comma, both markers are dropped and the loop ends, leaving
            // the tokens parsed without grouping.
            if (filterProperty) {
                while (!isNewLine() && !eof()) {
                    PsiBuilder.Marker termList = createCompositeElement();

                    PsiBuilder.Marker term = createCompositeElement();

                    parseTermList(false, false, CssElementTypes.CSS_COMMA);
                    if (!currentTokenIn(CssElementTypes.CSS_COMMA)) {
                        term.drop();
                        termList.drop();
                        break;
                    }
                    term.done(CssElementTypes.CSS_TERM);

                    while (currentTokenIn(CssElementTypes.CSS_COMMA)) {
                        advance();
                        term = createCompositeElement();
                        parseTermList(false, false, CssElementTypes.CSS_COMMA);
                        term.done(CssElementTypes.CSS_TERM);
                    }
                    termList.done(CssElementTypes.CSS_TERM_LIST);
                }

                // Anything left on the line after the value is an error in strict mode unless it
                // is !important; otherwise an !important is consumed when present.
                if (!isNewLine() && !eof()) {
                    if (requireNewLineAfterDeclaration) {
                        expect(SASSTokenTypes.IMPORTANT, CssBundle.message("parsing.error.unexpected.term"));
                    } else if (currentTokenIn(SASSTokenTypes.IMPORTANT)){
                        advance();
                    }
                }
            }

            else if (parseTermList()) {
                if (!isNewLine() && !eof()) {
                    if (requireNewLineAfterDeclaration) {
                        expect(SASSTokenTypes.IMPORTANT, CssBundle.message("parsing.error.unexpected.term"));
                    } else if (currentTokenIn(SASSTokenTypes.IMPORTANT)) {
                        advance();
                    }
                }
            } else if (requirePropertyValue){
                PsiBuilder.Marker termListMarker = mark();
                error(SASSBundle.message("parsing.error.value.expected"));

                while (!isTermListFinished()) {
                    advance();
                }

                done(termListMarker, SASSElementTypes.TERM_LIST);
            }

            done(declarationMarker, elementType);

            // The end-of-line check comes after the node is closed, so any error it reports falls
            // outside the declaration.
            if (requireNewLineAfterDeclaration) {
                expectEolOrEof();
            }

            return true;
        }

        rollbackTo(declarationMarker);

        return false;
    }

    @Override
    protected boolean selectorsCouldBeInANewLine(int lineIndent) {
        return false;
    }

    /**
     * Parses a parenthesised media expression, or a bare interpolation used as one. The free-form
     * expression is tried first except when the term list is already finished, when an identifier
     * is followed by a colon, closing parenthesis or comma (a plain feature), or when the token is
     * the last one on its line.
     */
    protected boolean parseMediaExpression() {
        boolean result = false;

        if (getTokenType() == CssElementTypes.CSS_LPAREN) {
            PsiBuilder.Marker mediaExpression = mark();
            expect(CssElementTypes.CSS_LPAREN, "'('");

            PsiBuilder.Marker tempMarker = mark(true);

            if (!isTermListFinished() &&
                (!isIdent() || !tokenIn(lookAhead(1), CssElementTypes.CSS_COLON, CssElementTypes.CSS_RPAREN, CssElementTypes.CSS_COMMA)) &&
                    !isLastLineElement()) {

                result = parseCustomMediaExpression();
            }

            // When the free-form attempt fails, everything is rolled back and the content is
            // parsed as a declaration of type CSS_MEDIA_FEATURE with require set, so even a broken
            // feature gets a node and an error.
            if (!result) {
                rollbackTo(tempMarker);

                result = true;
                if (isNewLine() || currentTokenIn(CssElementTypes.CSS_RPAREN)) {
                    error(CssBundle.message("parsing.error.media.feature.expected"));
                }
                // Try to parse as a simple feature
                parseDeclaration(false, false, false, CssElementTypes.CSS_MEDIA_FEATURE, true);
            }
            else {
                drop(tempMarker);
            }

            parseRightParenthesis();
            done(mediaExpression, CssElementTypes.CSS_MEDIA_EXPRESSION);
        } else if (isInterpolation()) {
            PsiBuilder.Marker mediaExpression = mark();
            parseInterpolation();
            done(mediaExpression, CssElementTypes.CSS_MEDIA_EXPRESSION);

            result = true;
        }

        return result;
    }

    /**
     * Accepts an expression, optionally followed by a colon and a second expression, both stopping
     * at the closing parenthesis.
     */
    private boolean parseCustomMediaExpression() {
        if (parseTermList(true, CssElementTypes.CSS_COLON, CssElementTypes.CSS_RPAREN)) {
            if (getTokenType() == CssElementTypes.CSS_COLON) {
                addSingleToken();
                if (!parseTermList(true, CssElementTypes.CSS_RPAREN)) {
                    error(CssBundle.message("parsing.error.term.expected"));
                }
            }

            return true;
        }

        return false;
    }

    protected boolean isInterpolation(){
        return currentTokenIn(SASSTokenTypes.INTERPOLATION_PREFIX);
    }

    @Override
    protected boolean isIdSelectorStart() {
        // Also treats as an id selector a hash sign that is directly followed, with no token
        // between, by an interpolation prefix.
        return super.isIdSelectorStart() || currentTokenIn(SASSTokenTypes.HASH_SIGN) && rawLookup(1) == SASSTokenTypes.INTERPOLATION_PREFIX;
    }

    @Override
    protected boolean isTermListFinished() {
        // The !default, !dynamic and !global flags end a term list so that the variable
        // declaration loop can consume them.
        return currentTokenIn(SASSTokenTypes.DEFAULT, SASSTokenTypes.DYNAMIC, SASSTokenTypes.GLOBAL) || super.isTermListFinished();
    }

    private void parseFunctionBody(int parentIndent){
        if (mySkipFunctionBody) {
            skipBlock(parentIndent, SASSElementTypes.FUNCTION_BODY);
        }
        else {
            // Setting the flag first means control-directive bodies nested inside this body, which
            // also reach parseFunctionBody, are collapsed lazily instead of being parsed now.
            mySkipFunctionBody = true;
            while (!eof() && getCurrentIndent() > parentIndent) {
                if (!parseVariableDeclaration() && !parseControlDirectives(false) && !parseReturnStatement()) {
                    final PsiBuilder.Marker errorMarker = mark();
                    advance();
                    advanceUntilEol();

                    errorMarker.error(SASSBundle.message("error.text.functions.can.only.contain.variable.declarations"));
                }
            }

            // Tokens left over, indented no deeper than the parent, cannot belong to the body and
            // are marked as one error up to end of file.
            if (!eof()) {
                errorUntilEof();
            }

            mySkipFunctionBody = false;
        }
    }

    protected void parseDeclarationBlock(int parentIndent) {
        // In eager mode parentIndent is ignored and everything left is parsed with -1, which
        // matches a lazy reparse where the text holds only this block.
        if (mySkipDeclarationBlock){
            skipBlock(parentIndent, SASSElementTypes.DECLARATION_BLOCK);
        }
        else {
            mySkipDeclarationBlock = true;
            parseRootDeclarationBlock(-1);

            if (!eof()) {
                errorUntilEof();
            }

            mySkipDeclarationBlock = false;
        }
    }

    /**
     * Advances over every token while the indentation is deeper than parentIndent and collapses
     * them into one lazy element of the given type. An empty block, at end of file or with the
     * next line not indented deeper, leaves no node.
     */
    private void skipBlock(int parentIndent, @NotNull ILazyParseableElementType elementType){
        final PsiBuilder.Marker declarationBlockMarker = mark();

        if (eof() || parentIndent >= getCurrentIndent()) {
            drop(declarationBlockMarker);
            return;
        }

        while (!eof() && parentIndent < getCurrentIndent()){
            advance();
        }

        collapse(declarationBlockMarker, elementType);

        // Custom edge binders decide which comments, indentation and whitespace at the block's
        // edges belong to the collapsed element.
        declarationBlockMarker.setCustomEdgeTokenBinders(COMMENTS_AND_INDENT_BEFORE_BINDER, WHITE_SPACES_AFTER_BINDER);
    }

    /**
     * Parses lines until the indentation returns to parentIndent; -1 means until end of file.
     * parseSmthInBlock is tried first, then a keyframes ruleset such as a from or percentage
     * selector. When both fail, parseSmthInBlock is run again and this time its error markers are
     * kept.
     */
    private void parseRootDeclarationBlock(int parentIndent) {
        while (!eof() && getCurrentIndent() > parentIndent) {
            PsiBuilder.Marker toRollback = mark(true);

            if (parseSmthInBlock(parentIndent)) {
                drop(toRollback);
            } else {
                rollbackTo(toRollback);
                toRollback = mark(true);

                if (!parseKeyframesRuleset(parentIndent)) {
                    rollbackTo(toRollback);
                    // On failure parseSmthInBlock always consumes at least one token (a stray
                    // variable or one error token), so this fallback guarantees progress and the
                    // loop ends.
                    parseSmthInBlock(parentIndent);
                } else {
                    drop(toRollback);
                }
            }
        }
    }

    private boolean parseSmthInBlock(int parentIndent) {
        // A namespaced assignment is checked before the style parsers so they do not take ns.$x: 1
        // as a declaration or selector.
        if (isQualifiedVariableAssignment() && parseVariableDeclaration()) return true;
        if (!parseStyleDeclarations(parentIndent) && !parseSassConstructionsDeclarations()) {
            // Nothing matched: a stray variable is wrapped and flagged, otherwise one token is
            // marked as an error. The method then returns false even though it consumed input.
            if (parseVariable()) {
                error(SASSBundle.message("parsing.error.unexpected.variable"));
            } else {
                final PsiBuilder.Marker errorMarker = mark();
                advance();

                errorMarker.error(CssBundle.message("parsing.error.unexpected.token"));
            }

            return false;
        }
        return true;
    }

    private boolean parseSassConstructionsDeclarations(){
        // The order matters because the first parser that matches wins; generic at-rules come late
        // so that specific at-rules are recognised first.
        return parseVariableDeclaration() || parseMixin() || parseControlDirectives(true) || parseFunctionDeclaration() || parseInclude() || parseImport() || parseUseAtRule() || parseForwardAtRule() || parseGenericAtRule() || parseContent();
    }

    private boolean parseUseAtRule() {
        if (getTokenType() != SCSSTokenTypes.USE) return false;

        final PsiBuilder.Marker useAtRule = myBuilder.mark();
        addToken();

        if (!parseImportDestination()) {
            error(SASSBundle.message("parsing.error.string.expected"));
        }

        if (!isNewLine() && getTokenType() == CssElementTypes.CSS_IDENT && "as".equals(getTokenText())) {
            final PsiBuilder.Marker useAs = myBuilder.mark();
            addToken();
            if (isNewLine()) {
                error(CssBundle.message("parsing.error.identifier.expected"));
            } else if (getTokenType() == CssElementTypes.CSS_ASTERISK) {
                addToken();
            } else {
                addIdentOrError();
            }
            useAs.done(SASSElementTypes.SASS_USE_AS);
        }


        if (!isNewLine() && getTokenType() == CssElementTypes.CSS_IDENT && "with".equals(getTokenText())) {
            final PsiBuilder.Marker useWith = myBuilder.mark();
            addToken();
            parseArgumentList();
            useWith.done(SASSElementTypes.SASS_USE_WITH);
        }

        useAtRule.done(SASSElementTypes.SASS_USE_AT_RULE);

        expectEolOrEof();

        return true;
    }

    private boolean parseForwardAtRule() {
        if (getTokenType() != SCSSTokenTypes.FORWARD) return false;

        final PsiBuilder.Marker forwardAtRule = myBuilder.mark();
        addToken();

        if (!parseImportDestination()) {
            error(SASSBundle.message("parsing.error.string.expected"));
        }

        if (!isNewLine() && getTokenType() == CssElementTypes.CSS_IDENT && "as".equals(getTokenText())) {
            addToken();

            if (isNewLine()) {
                error(CssBundle.message("parsing.error.identifier.expected"));
            } else if (addIdentOrError()) {
                if (!isNewLine() && getTokenType() == CssElementTypes.CSS_ASTERISK) {
                    addToken();
                } else {
                    error(SASSBundle.message("parsing.error.asterisk.expected"));
                }
            }
        }


        if (!isNewLine() && getTokenType() == CssElementTypes.CSS_IDENT && ("show".equals(getTokenText()) || "hide".equals(getTokenText()))) {
            addToken();
            if (!isNewLine() && (getTokenType() == CssElementTypes.CSS_IDENT || getTokenType() == SCSSTokenTypes.VARIABLE)) {
                addToken();
                // Each comma must be followed on the same line by an identifier or a variable;
                // otherwise an error is reported and the list ends.
                while (!isNewLine() && getTokenType() == CssElementTypes.CSS_COMMA) {
                    addToken();
                    if (!isNewLine() && (getTokenType() == CssElementTypes.CSS_IDENT || getTokenType() == SCSSTokenTypes.VARIABLE)) {
                        addToken();
                    } else {
                        error(CssBundle.message("parsing.error.identifier.expected"));
                        break;
                    }
                }
            } else {
                error(CssBundle.message("parsing.error.identifier.expected"));
            }

        }

        if (!isNewLine() && getTokenType() == CssElementTypes.CSS_IDENT && "with".equals(getTokenText())) {
            final PsiBuilder.Marker useWith = myBuilder.mark();
            addToken();
            parseArgumentList();
            useWith.done(SASSElementTypes.SASS_USE_WITH);
        }

        forwardAtRule.done(SASSElementTypes.SASS_FORWARD_AT_RULE);

        expectEolOrEof();

        return true;
    }

    private boolean parseGenericAtRule() {
        return parseGenericAtRule(CssElementTypes.CSS_ATKEYWORD, CssElementTypes.CSS_GENERIC_AT_RULE);
    }

    private boolean parseContainer() {
        return parseGenericAtRule(CssElementTypes.CSS_CONTAINER_SYM, CssElementTypes.CSS_CONTAINER);
    }

    private boolean parseLayer() {
        return parseGenericAtRule(CssElementTypes.CSS_LAYER_SYM, CssElementTypes.CSS_LAYER);
    }


    /**
     * Generic form: the keyword, every remaining token on its line as an unstructured prelude,
     * then the indented block under it. It returns false only when the current token is not the
     * given keyword.
     */
    protected boolean parseGenericAtRule(@NotNull IElementType atKeywordElementType, @NotNull IElementType atRuleElementType) {
        if (getTokenType() != atKeywordElementType) return false;

        int indent = getCurrentIndent();

        PsiBuilder.Marker atRule = mark(true);
        addToken();

        while (!isNewLine() && !eof()) {
            addToken();
        }

        parseDeclarationBlock(indent);

        atRule.done(atRuleElementType);

        return true;
    }

    private boolean parseStyleDeclarations(int parentIndent) {
        // Order matters: property rulesets and declarations, both allowed to back off for
        // selectors, are tried before parseRuleset, so a line like color: red becomes a
        // declaration rather than a selector.
        return parseNamespaceList(parentIndent) || parseCharset() || parsePropertyRuleset() || parseDeclaration(true, true, true) || parseRuleset(parentIndent)
                || parseRulesetCustomProperty() ||  parsePage() || parseCounterStyle() || parseDocument() || parseRegion() || parseScopeRule() || parseKeyframes() || parseSupports()
                || parseStartingStyle() || parseViewTransition() ||  parseFontPaletteValues() || parseFontFace() || parseViewPort() || parseExtend() || parseAtRoot() || parsePageMarginRules()
                || parseRulesetMedia() || parseContainer() || parseLayer();
    }

    private boolean parseReturnStatement() {
        if(getTokenType() == SASSTokenTypes.RETURN){
            final PsiBuilder.Marker returnStatement = mark();
            advance();
            parseVariableValue(true);
            done(returnStatement, SASSElementTypes.RETURN_STATEMENT);
            return true;
        }

        return false;
    }

    private boolean parseContent() {
        if (getTokenType() == SASSTokenTypes.CONTENT) {
            PsiBuilder.Marker atRule = mark();

            advance();

            if (getTokenType() == CssElementTypes.CSS_LPAREN) {
                parseArgumentList();
            }

            done(atRule, SASSElementTypes.CONTENT_STATEMENT);

            expectEolOrEof();

            return true;
        }

        return false;
    }

    /**
     * Only at the start of a line, collects consecutive namespace rules indented deeper than
     * parentIndent into one CSS_NAMESPACE_LIST; the marker is dropped when none is found.
     */
    private boolean parseNamespaceList(final int parentIndent) {
        final PsiBuilder.Marker importList = mark();

        boolean result = false;
        if (isNewLine()) {
            while (parentIndent < getCurrentIndent() && parseNamespace()) result = true;
        }

        if (result) {
            done(importList, CssElementTypes.CSS_NAMESPACE_LIST);
        } else {
            drop(importList);
        }

        return result;
    }

    private boolean parseExtend() {
        if (getTokenType() == SASSTokenTypes.EXTEND_TOKEN) {
            final PsiBuilder.Marker marker = mark();
            advance();

            if (!parseSelectorList(getCurrentIndent(), false, false)) {
                error(CssBundle.message("parsing.error.selector.expected"));
            }
            if (!isNewLine() && currentTokenIn(SCSSTokenTypes.OPTIONAL)) {
                addToken();
            } else if (!isNewLine() && "!".equals(getTokenText())) {
                addSingleToken();
                final PsiBuilder.Marker error = mark();
                if (!isNewLine() && isIdent() && !hasWhitespaceBefore()) addToken();
                error.error(SASSBundle.message("parsing.error.excl.optional.expected"));
            }

            done(marker, SASSElementTypes.EXTEND);

            expectEolOrEof();

            return true;
        }

        return false;
    }

    private boolean parseAtRoot() {
        if (getTokenType() == SASSTokenTypes.AT_ROOT_TOKEN) {
            int indent = getCurrentIndent();
            final PsiBuilder.Marker atRoot = mark();
            advance();
            if (currentTokenIn(CssElementTypes.CSS_LPAREN)) {
                addToken();
                PsiBuilder.Marker atRootQuery = mark();

                if (isIdent()) {
                    String text = getTokenText();
                    PsiBuilder.Marker possibleError = mark();
                    addIdentOrError();
                    // The query keyword must be with or without; any other identifier is consumed
                    // but marked as an error.
                    if (!"without".equals(text) && !"with".equals(text)) {
                        possibleError.error(SASSBundle.message("parsing.error.with.or.without.query.expected"));
                    } else  possibleError.drop();
                    if (!isNewLine() && currentTokenIn(CssElementTypes.CSS_COLON)) {
                        addToken();

                        final PsiBuilder.Marker queryValue = mark();
                        // The query value is a run of identifiers with nothing else between them.
                        while (isIdent()) {
                            addIdentOrError();
                        }

                        done(queryValue, SASSElementTypes.AT_ROOT_QUERY_VALUE);
                    }
                    else {
                        errorUntilEol(SASSBundle.message("parsing.error.colon.expected"));
                    }
                }
                else {
                    error(SASSBundle.message("parsing.error.with.or.without.query.expected"));
                }

                done(atRootQuery, SASSElementTypes.AT_ROOT_QUERY);

                if (!isNewLine() && currentTokenIn(CssElementTypes.CSS_RPAREN)) {
                    addToken();
                }
                else {
                    errorUntilEol(CssBundle.message("parsing.error.closing.parenthesis.expected"));
                }

                expectEolOrEof();

            }
            else if (!isNewLine() && !parseSelectorList(getCurrentIndent())) {
                error(CssBundle.message("parsing.error.selector.expected"));
                expectEolOrEof();
            }

            parseDeclarationBlock(indent);

            done(atRoot, SASSElementTypes.AT_ROOT);

            expectEolOrEof();

            return true;
        }

        return false;
    }

    /**
     * Parses one mixin or function parameter: a variable with an optional colon and default value,
     * or a rest parameter written with three trailing periods. The periods are looked for only
     * when there is no default.
     */
    @Override
    protected boolean parseParameter() {
        final PsiBuilder.Marker parameter = mark();
        final PsiBuilder.Marker declaration = mark();

        boolean defaultValueParsed = false;

        if (parseVariable()) {
            if (!isNewLine() && currentTokenIn(SASSTokenTypes.COLON)) {
                defaultValueParsed = true;
                advance();
                if (isNewLine() || !parseVariableValue(true, CssElementTypes.CSS_COMMA)) {
                    error(SASSBundle.message("parsing.error.variable.value.expected"));
                }
            }

            done(declaration, SCSSElementTypes.SCSS_VARIABLE_DECLARATION);
            if (!defaultValueParsed) {
                parseThreeDots();
            }

            done(parameter, SCSSElementTypes.SCSS_PARAMETER);

            return true;
        }

        drop(declaration);
        drop(parameter);

        return false;
    }

    private boolean parseFunction() {
        // The namespaced form ns.fn( is matched only when the raw token before the identifier is
        // not a period, so parsing does not start again in the middle of a dotted chain.
        if (rawLookup(-1) != CssElementTypes.CSS_PERIOD && getTokenType() == CssElementTypes.CSS_IDENT
                && lookAhead(1) == CssElementTypes.CSS_PERIOD && lookAhead(2) == CssElementTypes.CSS_FUNCTION_TOKEN) {
            final PsiBuilder.Marker function = createCompositeElement();
            addToken();
            addToken();
            addToken();

            if (!parseArgumentList()) {
                error(CssBundle.message("parsing.error.opening.parenthesis.expected"));
            }

            function.done(CssElementTypes.CSS_FUNCTION);

            return true;
        } else if (getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN && lookAhead(1) == CssElementTypes.CSS_LPAREN) {
            // Math functions and if() have their own parsers; only other functions reach the
            // generic path.
            if (!parseFunctionAcceptingMathExpressions() && !parseIfFunction()) {
                String functionName = getTokenText();

                PsiBuilder.Marker functionInvocationMarker = mark();

                advance();

                boolean oldIsInStandardColorFunction = isInStandardColorFunction;
                // Set only for the arguments of this call and restored on both exit paths, so
                // nested calls see their own setting.
                isInStandardColorFunction = CssConstants.COLOR_FUNCTIONS.contains(functionName);

                if (!parseArgumentList()) {
                    error(CssBundle.message("parsing.error.opening.parenthesis.expected"));

                    // When there is no parenthesis and the line has ended, the function node is
                    // still closed but false is returned.
                    if (isNewLine()) {
                        error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
                        isInStandardColorFunction = oldIsInStandardColorFunction;
                        done(functionInvocationMarker, CssElementTypes.CSS_FUNCTION);

                        return false;
                    }
                }

                isInStandardColorFunction = oldIsInStandardColorFunction;
                done(functionInvocationMarker, CssElementTypes.CSS_FUNCTION);
            }

            return true;
        }

        return false;
    }

    @Override
    protected void parseMathExpression() {
        SASS_MATH_PARSER.parse();
    }

    /**
     * Tries to read a map such as (a: 1, b: 2). When the first entry fails, for example for (1 +
     * 2) with no colon, everything is rolled back so parenthesis parsing can take the tokens.
     */
    protected boolean parseMap() {
        if (getTokenType() == CssElementTypes.CSS_LPAREN) {
            PsiBuilder.Marker possibleMap = mark(true);
            advance();

            if (parseMapEntry()) {
                while (!isNewLine() && currentTokenIn(CssElementTypes.CSS_COMMA)) {
                    addSingleToken();

                    // A later entry that fails ends the loop and keeps its error, so in (a: 1, b)
                    // the b gets a colon-expected error.
                    if (isNewLine() || !parseMapEntry()) break;
                }

                if (isNewLine()) {
                    error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
                } else {
                    parseRightParenthesis();
                }

                done(possibleMap, SASSElementTypes.MAP);

                return true;
            } else {
                rollbackTo(possibleMap);
            }
        }

        return false;
    }

    private boolean parseMapEntry() {
        // An empty pair of parentheses is never a map.
        if (getTokenType() == CssElementTypes.CSS_RPAREN) return false;

        PsiBuilder.Marker mapEntry = createCompositeElement();
        if (parseTermList(true, CssElementTypes.CSS_COLON, CssElementTypes.CSS_COMMA)) {
            if (getTokenType() == CssElementTypes.CSS_COLON) {
                addSingleToken();
                if (!parseTermList(true, CssElementTypes.CSS_COMMA)) {
                    error(CssBundle.message("parsing.error.term.expected"));
                }

                mapEntry.done(SASSElementTypes.MAP_ENTRY);
                return true;
            } else {
                // For the first entry this error is thrown away by the rollback in parseMap; it
                // remains only for later entries.
                error(SASSBundle.message("parsing.error.colon.expected"));
            }
        }

        drop(mapEntry);
        return false;
    }

    @Override
    protected boolean isTrailingCommaInParamsAllowed() {
        return true;
    }

    @Override
    protected boolean isCssStyleIfFunctionSupported() {
        return true;
    }

    @Override
    protected boolean isNamedArgumentNameToken(@Nullable IElementType type) {
        // Named arguments are written as variables, as in $size: 10px.
        return type == SASSTokenTypes.VARIABLE;
    }

    /**
     * Consumes the keyword token, then a parenthesised term list, and wraps it all as a
     * CSS_FUNCTION. An empty pair of parentheses is accepted without error.
     */
    protected boolean parseSassCondition(){
        final PsiBuilder.Marker condition = mark();
        advance();

        expect(CssElementTypes.CSS_LPAREN, CssBundle.message("parsing.error.opening.parenthesis.expected"));

        if (!currentTokenIn(CssElementTypes.CSS_RPAREN) && !parseTermList(true, CssElementTypes.CSS_RPAREN)) {
            error(CssBundle.message("parsing.error.term.expected"));
        }

        parseRightParenthesis();

        done(condition, CssElementTypes.CSS_FUNCTION);

        return true;
    }
    @Override
    protected boolean parseArgumentList() {
        if (getTokenType() == CssElementTypes.CSS_LPAREN) {
            advance();

            //Check an empty argument list
            if (getTokenType() != CssElementTypes.CSS_RPAREN) {
                //First try to parse the arguments as a flat CSS term list, then fall back to separate arguments
                boolean cssStyleParsed = false;
                final int offset = getCurrentOffset();

                // The flat attempt is skipped when the list begins with an identifier or hash
                // followed by an equals sign, which parseTermList handles as a special form, and
                // at offsets where it already failed.
                if (!((isIdent() || currentTokenIn(CssElementTypes.CSS_HASH)) &&
                        lookAhead(1) == CssElementTypes.CSS_EQ) && !myFailedFlatArgumentListOffsets.contains(offset)) {

                    PsiBuilder.Marker cssAttempt = mark(true);
                    boolean oldImportant = allowImportantInTermList;
                    allowImportantInTermList = true;
                    boolean success = parseTermList(false, false, CssElementTypes.CSS_RPAREN);
                    allowImportantInTermList = oldImportant;

                    // The flat parse is kept only when it succeeds and stops exactly at the
                    // closing parenthesis; otherwise it is rolled back and its offset recorded.
                    if (success && getTokenType() == CssElementTypes.CSS_RPAREN) {
                        drop(cssAttempt);
                        cssStyleParsed = true;
                    } else {
                        rollbackTo(cssAttempt);
                        myFailedFlatArgumentListOffsets.add(offset);
                    }
                }

                if (!cssStyleParsed) {
                    PsiBuilder.Marker termListMarker = mark();
                    // Fallback: comma-separated arguments. A bad argument becomes an error that
                    // skips to the next comma or closing parenthesis.
                    if (!parseArgument()) {
                        PsiBuilder.Marker argumentError = mark();
                        advanceUntil(TokenSet.create(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_RPAREN));
                        argumentError.error(CssBundle.message("parsing.error.invalid.argument"));
                    }
                    while (getTokenType() == CssElementTypes.CSS_COMMA) {
                        advance();
                        if (!parseArgument()) {
                            // Since isTrailingCommaInParamsAllowed returns true, an empty argument
                            // right before the closing parenthesis, as in (1, 2,), is not an
                            // error.
                            if (!isTrailingCommaInParamsAllowed() || getTokenType() != CssElementTypes.CSS_RPAREN) {
                                PsiBuilder.Marker argumentError = mark();
                                advanceUntil(TokenSet.create(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_RPAREN));
                                argumentError.error(CssBundle.message("parsing.error.invalid.argument"));
                            }
                        }
                    }

                    done(termListMarker, CssElementTypes.CSS_TERM_LIST);
                }
            }

            expect(CssElementTypes.CSS_RPAREN, CssBundle.message("parsing.error.closing.parenthesis.expected"));

            return true;
        }

        return false;
    }

    @Override
    protected boolean parseArgument() {
        // A named argument $x: value, with an optional !default after the value, becomes a
        // variable declaration node.
        if (getTokenType() == SASSTokenTypes.VARIABLE && lookAhead(1) == SASSTokenTypes.COLON) {
            PsiBuilder.Marker declarationMarker = mark();

            parseVariable();
            if (currentTokenIn(SASSTokenTypes.COLON)) {
                advance();
                if (!isNewLine()) {
                    parseVariableValue(true, CssElementTypes.CSS_COMMA);
                }
            }

            // The flag is consumed here so it does not show up as an unexpected token in the
            // argument list.
            if (currentTokenIn(SASSTokenTypes.DEFAULT)) {
                advance();
            }

            done(declarationMarker, SCSSElementTypes.SCSS_VARIABLE_DECLARATION);

            return true;
        }

        //arglist with variable

        if (getTokenType() == SASSTokenTypes.VARIABLE && rawLookup(1) ==CssElementTypes.CSS_PERIOD) {
            PsiBuilder.Marker term = mark();
            parseVariable();
            parseThreeDots();

            done(term, CssElementTypes.CSS_TERM);

            return true;
        }

        // Any other argument is a value that stops at the next comma; !important is allowed in it.
        return parseVariableValue(false, CssElementTypes.CSS_COMMA);
    }

    @Override
    protected @Nullable IElementType getParameterListElementType() {
        return SCSSElementTypes.SCSS_PARAMETER_LIST;
    }

    /**
     * Parses a mixin declaration started either by the MIXIN token or by the EQUALS token,
     * followed by the name, an optional parameter list on the same line and an indented body.
     */
    private boolean parseMixin() {
        if (currentTokenIn(SASSTokenTypes.MIXIN, SASSTokenTypes.EQUALS)) {
            int indent = getCurrentIndent();
            PsiBuilder.Marker marker = mark();
            advance();

            if (currentTokenIn(SASSTokenTypes.IDENTIFIER, SASSTokenTypes.FUNCTION_TOKEN)) {
                advance();
                if (!isNewLine()) {
                    parseParameterList();
                }
                expectEolOrEof();
                parseDeclarationBlock(indent);
            } else {
                error(SASSBundle.message("parsing.error.mixin.name.expected"));
            }

            done(marker, SASSElementTypes.SASS_MIXIN_DECLARATION);
            return true;
        }
        return false;
    }

    private boolean parseFunctionDeclaration() {
        if (getTokenType() == SASSTokenTypes.FUNCTION_KEYWORD) {
            int indent = getCurrentIndent();
            PsiBuilder.Marker marker = mark();
            advance();

            if (getTokenType() == SASSTokenTypes.FUNCTION_TOKEN) {
                advance();

                if (!parseParameterList()){
                    error(SASSBundle.message("parsing.error.function.arguments.expected"));
                }
                expectEolOrEof();

                parseFunctionBody(indent);
            } else if (parseIdent()) {
                expect(CssElementTypes.CSS_LPAREN, CssBundle.message("parsing.error.opening.parenthesis.expected"));
            } else {
                error(SASSBundle.message("parsing.error.function.name.expected"));
            }

            done(marker, SCSSElementTypes.SCSS_FUNCTION_DECLARATION);
            return true;
        }
        return false;
    }

    /**
     * Has three modes. DECLARATION_BLOCK and FUNCTION_BODY roots reparse one lazy block; their
     * parent indent is the current indent minus one, so every line of the text counts as inside.
     * Any other root parses a whole stylesheet.
     */
    @Override
    protected void parseRoot(IElementType root) {
        if (root == SASSElementTypes.DECLARATION_BLOCK) {
            PsiBuilder.Marker declarationBlockMarker = mark();
            // The indent is recalculated for the text being reparsed before getCurrentIndent is
            // read below.
            recalculateCurrentIndent();
            mySkipDeclarationBlock = false;
            parseDeclarationBlock(getCurrentIndent() - 1);
            done(declarationBlockMarker, SASSElementTypes.DECLARATION_BLOCK);
        }
        else if (root == SASSElementTypes.FUNCTION_BODY) {
            PsiBuilder.Marker declarationBlockMarker = mark();
            recalculateCurrentIndent();
            mySkipFunctionBody = false;
            parseFunctionBody(getCurrentIndent() - 1);
            done(declarationBlockMarker, SASSElementTypes.FUNCTION_BODY);
        }
        else {
            // For a whole file, nested blocks are collapsed lazily.
            mySkipDeclarationBlock = true; // reset skip flag
            final PsiBuilder.Marker rootMarker = mark();
            // A null token type at the start means no significant token follows, only comments and
            // whitespace that the builder skips.
            final boolean hasCommentsAndWhitespacesOnly = getTokenType() == null;
            final PsiBuilder.Marker stylesheetMarker = mark();

            parseCharset();

            final PsiBuilder.Marker rulesetListMarker = mark();

            parseRootDeclarationBlock(-1);

            done(rulesetListMarker, CssElementTypes.CSS_RULESET_LIST);

            rulesetListMarker.setCustomEdgeTokenBinders(COMMENTS_BEFORE_BINDER, WhitespacesBinders.GREEDY_RIGHT_BINDER);
            final WhitespacesAndCommentsBinder stylesheetLeftBinder = getStylesheetLeftBinder(hasCommentsAndWhitespacesOnly);
            // A lazy stylesheet root gets a full SASS_STYLESHEET node; for any other root the
            // stylesheet is collapsed into a lazy element and parsed later.
            if (root instanceof CssStylesheetLazyElementType) {
                done(stylesheetMarker, SASSElementTypes.SASS_STYLESHEET);
                stylesheetMarker.setCustomEdgeTokenBinders(stylesheetLeftBinder, WhitespacesBinders.GREEDY_RIGHT_BINDER);
                done(rootMarker, root);
                rootMarker.setCustomEdgeTokenBinders(stylesheetLeftBinder, WhitespacesBinders.GREEDY_RIGHT_BINDER);
            }
            else {
                collapse(stylesheetMarker, SassAdvancedElementTypes.SASS_LAZY_STYLESHEET);
                stylesheetMarker.setCustomEdgeTokenBinders(stylesheetLeftBinder, WhitespacesBinders.GREEDY_RIGHT_BINDER);
                done(rootMarker, root);
            }
        }
    }

    /**
     * An empty or comment-only file uses the default left binder; otherwise the greedy binder
     * pulls leading comments and whitespace into the stylesheet.
     */
    private static WhitespacesAndCommentsBinder getStylesheetLeftBinder(final boolean hasCommentsAndWhitespacesOnly) {
        return hasCommentsAndWhitespacesOnly ? WhitespacesBinders.DEFAULT_LEFT_BINDER : WhitespacesBinders.GREEDY_LEFT_BINDER;
    }

    @Override
    protected IElementType getIndentElementType() {
        return SASSTokenTypes.INDENT;
    }

    @Override
    protected IElementType getEolElementType() {
        return SASSTokenTypes.EOL;
    }

    @Override
    protected boolean parseTerm() {
        // Inside a standard color function each term is one simple expression wrapped as CSS_TERM,
        // bypassing the superclass term parsing.
        if (isInStandardColorFunction) {
            PsiBuilder.Marker marker = mark();
            if (parseSimpleExpression()) {
                done(marker, CssElementTypes.CSS_TERM);
                return true;
            } else {
                drop(marker);
                return false;
            }
        }

        return super.parseTerm();
    }

    @Override
    protected boolean parseExpression() {
        // Starts binary-operation parsing at the loosest-bound priority level, the last index of
        // OPERATOR_PRIORITY.
        return OperationParserHelper.callParsingBinaryOperation(this, OPERATOR_PRIORITY.length - 1);
    }

    @Override
    protected boolean parseTermList(boolean strict, boolean rollbackOnError, IElementType... stopElements) {
        PsiBuilder.Marker toRollback = mark(true);

        // Handles name=value or #hash=value: the left side becomes a CSS_TERM, the equals sign is
        // consumed and one term is parsed, with no node spanning the whole form. When a line ends
        // after either token, everything is rolled back and the superclass parses the term list.
        if ((isIdent() || currentTokenIn(CssElementTypes.CSS_HASH)) && lookAhead(1) == CssElementTypes.CSS_EQ) {
            PsiBuilder.Marker innerTerm = createCompositeElement();
            advance();
            innerTerm.done(CssElementTypes.CSS_TERM);

            if (!isNewLine()) {
                advance();
                if (!isNewLine()) {
                    parseTerm();
                    drop(toRollback);
                    return true;
                }
            }
        }

        rollbackTo(toRollback);


        return super.parseTermList(strict, rollbackOnError, stopElements);
    }

    @Override
    protected TokenSet getComments() {
        return SASSTokenTypes.COMMENTS;
    }

    @Override
    protected boolean ruleCouldContainBraces() {
        return false;
    }

    @Override
    protected PreprocessorTokenTypeProvider getTokenTypeProvider() {
        return SassTokenTypeProvider.getInstance();
    }

    /**
     * Parses a plain variable as a VARIABLE node, or ns.$x as an SCSS_VARIABLE spanning three
     * tokens.
     */
    boolean parseVariable() {
        if (getTokenType() == SASSTokenTypes.VARIABLE) {
            PsiBuilder.Marker variable = mark();
            advance();
            done(variable, SASSElementTypes.VARIABLE);

            return true;
        }

        if (getTokenType() == CssElementTypes.CSS_IDENT && lookAhead(1) == CssElementTypes.CSS_PERIOD && lookAhead(2) == SCSSTokenTypes.VARIABLE) {
            final PsiBuilder.Marker variable = createCompositeElement();
            addToken();
            addToken();
            addToken();

            variable.done(SCSSElementTypes.SCSS_VARIABLE);

            return true;
        }

        return false;
    }

    @Override
    public boolean parseInterpolationAfterIdent() {
        // The first glued token must be in TOKENS_AFTER_INTERPOLATION_OR_IDENT. After that,
        // interpolations, identifiers and those tokens alternate until whitespace, end of line or
        // any other token.
        if (!eof() && !isNewLine() && !hasWhitespaceBefore() && currentTokenIn(SASSTokenTypes.TOKENS_AFTER_INTERPOLATION_OR_IDENT)) {
            while (!eof() && !isNewLine() && !hasWhitespaceBefore()) {
                if (!parseInterpolation() && !parseIdent()) {
                    if (!currentTokenIn(SASSTokenTypes.TOKENS_AFTER_INTERPOLATION_OR_IDENT)) break;
                    advance();
                }
            }

            return true;
        }

        return false;
    }

    private void parseThreeDots() {
       // The three periods must be adjacent raw tokens; separated periods are left alone.
       if (getTokenType() == CssElementTypes.CSS_PERIOD && rawLookup(1) == CssElementTypes.CSS_PERIOD && rawLookup(2) == CssElementTypes.CSS_PERIOD) {
            advance();
            advance();
            advance();
        }
    }

    /**
     * withDeclarations is passed down to choose how directive bodies are parsed; the logging
     * directives have no body.
     */
    private boolean parseControlDirectives(boolean withDeclarations) {
        return parseIf(withDeclarations) || parseEach(withDeclarations) || parseWhile(withDeclarations) || parseFor(withDeclarations) || parseWarn() || parseDebug() || parseError();
    }

    private boolean parseIf(boolean withDeclarations) {
        if (currentTokenIn(SASSTokenTypes.IF)) {
            PsiBuilder.Marker ifStatement = mark();

            parseSingleIfTokens(withDeclarations, getCurrentIndent());

            // Each @else must start a new line. A bare @else takes an indented block and the loop
            // continues to look for more @else lines; @else if takes a condition and a block.
            while (isNewLine() && currentTokenIn(SASSTokenTypes.ELSE)) {
                final int indentBeforeElse = getCurrentIndent();
                advance();
                final int indent = getCurrentIndent();

                if (isNewLine()) {
                    parseInnerBlock(indentBeforeElse, withDeclarations);
                    continue;
                } else if (currentTokenIn(SASSTokenTypes.IF)) {
                    parseSingleIfTokens(withDeclarations, indent);
                } else {
                    errorUntilEol(SASSBundle.message("parsing.error.if.statement.or.new.line.expected"));
                }
            }

            done(ifStatement, SASSElementTypes.IF_STATEMENT);

            return true;
        }

        return false;
    }

    private void parseSingleIfTokens(boolean withDeclarations, int indent) {
        // Consumes the if keyword, whether it follows @else or starts the statement.
        advance();
        if (isNewLine() || !parseExpression()) {
            errorUntilEol(SASSBundle.message("parsing.error.condition.expected"));
        }

        expectEolOrEof();
        parseInnerBlock(indent, withDeclarations);
    }

    private boolean parseEach(boolean withDeclarations) {
        if (currentTokenIn(SASSTokenTypes.EACH)) {
            final int indent = getCurrentIndent();
            PsiBuilder.Marker eachStatement = mark();
            advance();

            if (isNewLine() || !parseVariableDeclarationWithoutValue()) {
                errorUntilEol(CssBundle.message("parsing.error.variable.expected"));
            }

            while (!isNewLine() && currentTokenIn(CssElementTypes.CSS_COMMA)) {
                addToken();
                if (isNewLine() || !parseVariableDeclarationWithoutValue()) {
                    errorUntilEol(CssBundle.message("parsing.error.variable.expected"));
                    break;
                }
            }

            if (!isNewLine() && "in".equals(getTokenText())) {
                advance();
            }
            else {
                errorUntilEol(SASSBundle.message("parsing.error.in.expected"));
            }

            if (isNewLine() || !parseExpression()) {
                errorUntilEol(SASSBundle.message("parsing.error.list.expected"));
            }
            while (!isNewLine() && currentTokenIn(CssElementTypes.CSS_COMMA)) {
                advance();
                parseExpression();
            }

            expectEolOrEof();
            parseInnerBlock(indent, withDeclarations);

            done(eachStatement, SASSElementTypes.EACH_STATEMENT);
            return true;
        }
        return false;
    }

    private boolean parseWhile(boolean withDeclarations) {
        if (currentTokenIn(SASSTokenTypes.WHILE)) {
            final int indent = getCurrentIndent();
            PsiBuilder.Marker whileStatement = mark();
            advance();

            if (isNewLine() || !parseExpression()) {
                errorUntilEol(SASSBundle.message("parsing.error.condition.expected"));
            }

            expectEolOrEof();
            parseInnerBlock(indent, withDeclarations);

            done(whileStatement, SASSElementTypes.WHILE_STATEMENT);
            return true;
        }
        return false;
    }

    private boolean parseFor(boolean withDeclarations) {
        if (currentTokenIn(SASSTokenTypes.FOR)) {
            final int indent = getCurrentIndent();

            PsiBuilder.Marker forStatement = mark();
            advance();

            if (isNewLine() || !parseVariableDeclarationWithoutValue()) {
                errorUntilEol(CssBundle.message("parsing.error.variable.expected"));
            }

            if (!isNewLine() && "from".equals(getTokenText())) {
                advance();
            } else {
                errorUntilEol(CssBundle.message("parsing.error.from.expected"));
            }

            if (isNewLine() || !parseExpression()) {
                errorUntilEol(CssBundle.message("parsing.error.expression.expected"));
            }

            String tokenText = getTokenText();
            if (!isNewLine() && ("through".equals(tokenText) || "to".equals(tokenText))) {
                advance();
            } else {
                errorUntilEol(SASSBundle.message("parsing.error.through.or.to.expected"));
            }

            if (isNewLine() || !parseExpression()) {
                errorUntilEol(CssBundle.message("parsing.error.expression.expected"));
            }

            expectEolOrEof();
            parseInnerBlock(indent, withDeclarations);

            done(forStatement, SASSElementTypes.FOR_STATEMENT);

            return true;
        }

        return false;
    }

    private void parseInnerBlock(int parentIndent, boolean withDeclarations) {
        if (withDeclarations) {
            parseDeclarationBlock(parentIndent);
        } else {
            parseFunctionBody(parentIndent);
        }
    }

    private boolean parseDebug() {
        return parseLoggingStatement(SASSTokenTypes.DEBUG, SASSElementTypes.DEBUG_STATEMENT);
    }

    private boolean parseWarn() {
        return parseLoggingStatement(SASSTokenTypes.WARN, SASSElementTypes.WARN_STATEMENT);
    }

    private boolean parseError() {
        return parseLoggingStatement(SASSTokenTypes.ERROR, SASSElementTypes.ERROR_STATEMENT);
    }

    private boolean parseLoggingStatement(IElementType tokenType, IElementType elementType) {
        if (currentTokenIn(tokenType)) {
            PsiBuilder.Marker warnStatement = mark();

            advance();

            if (!parseVariableValue(false)) {
                errorUntilEol(SASSBundle.message("parsing.error.subject.expected"));
            }

            done(warnStatement, elementType);
            return true;
        }

        return false;
    }

    /**
     * Scans raw tokens after the current one while they are whitespace tokens; true when one of
     * them is the EOL token, that is, when nothing significant follows on this line.
     */
    private boolean isLastLineElement() {
        int i = 1;
        while (getWhitespaceTokenSet().contains(rawLookup(i))) {
            if (getEolElementType() == rawLookup(i)) return true;
            i++;
        }

        return false;
    }

    /**
     * Returns false on a new line. Otherwise it tries, in order, concatenation after
     * interpolation, function, map, parenthesis, variable, number, CSS expression, identifier, a
     * few single-token values and a string. The result is false only when all of these fail.
     */
    @Override
    public boolean parseSimpleExpression() {
        boolean result = false;

        if (!isNewLine()) {
            result = true;
            if (currentTokenIn(SCSSTokenTypes.INTERPOLATION_PREFIX)) {
                PsiBuilder.Marker concatOperation = mark(true);

                if (parseInterpolation()) {
                    // An interpolation followed by whitespace or the end of the line stands alone;
                    // one glued to a further simple expression becomes an SCSS_OPERATION joining
                    // the two.
                    if (eof() || isNewLine() || hasWhitespaceBefore()) {
                        drop(concatOperation);
                        return true;
                    } else if (parseSimpleExpression()) {
                        concatOperation.done(SCSSElementTypes.SCSS_OPERATION);
                        return true;
                    }
                }

                rollbackTo(concatOperation);
            }

            if (!parseFunction() && !parseMap() && !parseParenthesis() && !parseVariable() && !parseNumber() && !parseCssExpression()) {
                if (parseIdentOrInterpolation()) {
                    parseInterpolationAfterIdent();
                } else if (currentTokenIn(CssElementTypes.CSS_UNICODE_RANGE, CssElementTypes.CSS_HASH, CssElementTypes.CSS_URL) || allowImportantInTermList && currentTokenIn(CssElementTypes.CSS_IMPORTANT)) {
                    advance();
                } else if (!parseString(true)) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public TokenSet getWhitespaceTokenSet() {
        return SASSTokenTypes.WHITESPACE_TOKENS;
    }

    @Override
    public TokenSet getPrefixOperators() {
        return TokenSet.EMPTY;
    }

    @Override
    public TokenSet getPostfixOperators() {
        return TokenSet.EMPTY;
    }

    @Override
    public TokenSet @NotNull [] getOperatorsByPriority() {
        return OPERATOR_PRIORITY;
    }

    @Override
    public @Nullable IElementType getPostfixExpressionElementType() {
        return null;
    }

    @Override
    public @Nullable IElementType getPrefixExpressionElementType() {
        return null;
    }

    @Override
    public IElementType @NotNull [] getOperationElementTypes() {
        return OPERATOR_ELEMENT_TYPES;
    }

    @Override
    protected IElementType getMultiplyToken() {
        return SASSTokenTypes.MULTIPLY;
    }

    @Override
    protected IElementType getInterpolationPrefixToken() {
        return SASSTokenTypes.INTERPOLATION_PREFIX;
    }

    @Override
    protected IElementType getInterpolationSuffixToken() {
        return SASSTokenTypes.INTERPOLATION_SUFFIX;
    }

    /**
     * An identifier here means any token in getPossibleIdentifiers, including the ampersand and
     * the keywords listed there.
     */
    @Override
    public boolean isIdent() {
        return currentTokenIn(getPossibleIdentifiers());
    }

    @Override
    public void advanceUntil(IElementType... types) {
        advanceUntil(TokenSet.create(types));
    }

    @Override
    public boolean addIdentOrError() {
        if (parseIdentOrInterpolation()) {
            parseInterpolationAfterIdent();
            return true;
        }

        return false;
    }

    @Override
    public boolean parseFunction(boolean strict) {
        return parseFunction();
    }

    /**
     * Both adding methods just advance the builder; grouping comes only from explicit markers.
     */
    @Override
    public void addToken() {
        advance();
    }

    @Override
    public void addSingleToken() {
        advance();
    }

    @Override
    public @NotNull PsiBuilder.Marker createCompositeElement() {
        return mark();
    }
}
