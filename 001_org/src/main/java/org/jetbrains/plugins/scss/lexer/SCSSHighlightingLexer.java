/*
 * SCSS highlighting lexer layered over the CSS highlighter. A delegate SCSSLexer produces the raw
 * tokens, and a second SCSSLexer, restarted in start(), backs the lookahead checks that reclassify
 * tokens. Two extra flags, "inside a variable declaration" and "just after a percent token", ride
 * in the high bits of the restartable state, so relexing from a saved state restores them.
 */
package org.jetbrains.plugins.scss.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssHighlighterLexer;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.sass.psi.SASSTokenTypes;

public class SCSSHighlightingLexer extends CssHighlighterLexer {

    private final SCSSLexer lookAheadLexer;

    private boolean myInVariableDeclaration = false;
    private boolean myAfterPercent = false;

    // Own state bits, stored above bit 24 of the delegate state
    private static final int IN_DECLARATION_FLAG = 16;
    private static final int AFTER_PERCENT_FLAG = 32;

    public SCSSHighlightingLexer() {
        this(new SCSSLexer(true), new SCSSLexer(true));
    }

    protected SCSSHighlightingLexer(SCSSLexer delegate, SCSSLexer lookAheadLexer) {
        super(delegate);
        this.lookAheadLexer = lookAheadLexer;
    }

    @Override
    protected void initState(int state) {
        super.initState(state);

        // super.initState reads the delegate's bits first; shifting by 24 then recovers the flags,
        // e.g. bit 1 << 28 becomes 16, IN_DECLARATION_FLAG.
        state >>= 24;

        myInVariableDeclaration = (state & IN_DECLARATION_FLAG) != 0;
        myAfterPercent = (state & AFTER_PERCENT_FLAG) != 0;
    }

    @Override
    public int getState() {
        int state = 0;

        state |= myAfterPercent ? AFTER_PERCENT_FLAG : 0;
        state |= myInVariableDeclaration ? IN_DECLARATION_FLAG : 0;

        // With both flags set, (16 | 32) << 24 = 0x30000000 is ORed onto the delegate state.
        return super.getState() | (state << 24);
    }

    @Override
    public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
        super.start(buffer, startOffset, endOffset, initialState);
        // The lookahead lexer starts at the delegate's current token with the delegate's state, so
        // both read the same token stream.
        lookAheadLexer.start(getDelegate().getBufferSequence(), getDelegate().getTokenStart(), getDelegate().getBufferEnd(), getDelegate().getState());
    }

    @Override
    public void advance() {
        // A variable token opens a value context. The percent flag is read from the token being
        // left, before super.advance, so it describes the previous token.
        final IElementType tokenType = getTokenType();
        if (tokenType == SCSSTokenTypes.VARIABLE) {
            myInPropertyValue = true;
            myInVariableDeclaration = true;
        }

        myAfterPercent = getDelegate().getTokenType() == CssElementTypes.CSS_PERCENT;

        super.advance();

        // Once the superclass leaves the property value, the variable declaration ends as well.
        if (!myInPropertyValue) {
            myInVariableDeclaration = false;
        }
    }

    @Override
    public IElementType getTokenType() {
        // Cached types return at once; the percent and function-token rewrites below are not
        // cached.
        if (lastElementType != null) return lastElementType;

        final IElementType type = getDelegate().getTokenType();

        if (SCSSTokenTypes.KEYWORDS.contains(type)) {
            return lastElementType = type;
        }

        if (type == CssElementTypes.CSS_PERCENT && lookAhead(1) == CssElementTypes.CSS_IDENT) {
            return CssElementTypes.CSS_IDENT;
        }

        if (type == CssElementTypes.CSS_IDENT && !myInKeyframes) {
            final String tokenText = getCurrentTokenText();

            // Outside keyframes these words become SCSS keywords, and this runs before the
            // function rule, so "to(" stays a keyword.
            if ("from".equals(tokenText) || "through".equals(tokenText) || "to".equals(tokenText)) {
                return lastElementType = SCSSTokenTypes.KEYWORD;
            }
        }

        if (type == CssElementTypes.CSS_IDENT && lookAhead(1) == CssElementTypes.CSS_LPAREN) {
            return CssElementTypes.CSS_FUNCTION_TOKEN;
        }

        return super.getTokenType();
    }

    @Override
    public boolean isPropertyNameAllowed() {
        // A property name also needs a following colon and must not come right after a percent.
        return super.isPropertyNameAllowed() && !myAfterPercent && lookAhead(1) == SASSTokenTypes.COLON;
    }

    protected Lexer getLookAheadLexer() {
        return lookAheadLexer;
    }

    public boolean isPropertyValueAllowed() {
        return (myInPropertyValue || myFunctionNestingDepth > 0) && (myInsideBlock || myInVariableDeclaration || myAfterMediaOrSupports) && lookAhead(1) != SASSTokenTypes.COLON;
    }

    public boolean isSelectorAllowed() {
        // A "name: {" sequence opens a property ruleset, so it is not treated as a selector.
        final boolean propertyRuleset = lookAhead(1) == SASSTokenTypes.COLON && lookAhead(2) == CssElementTypes.CSS_LBRACE;

        return !myInPropertyValue &&
                myFunctionNestingDepth <= 0 &&
                !myAfterMediaOrSupports &&
                !propertyRuleset &&
                !isTerminatedDeclaration();
    }

    protected boolean isAndOrIdentifier(IElementType elementType, String text) {
        // Decided by token type alone; the text argument is ignored.
        return elementType == SCSSTokenTypes.AND || elementType == SCSSTokenTypes.OR;
    }
}
