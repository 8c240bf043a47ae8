/*
 * Extends the CSS arithmetic parser so that Sass interpolations and variables can appear as
 * operands. Parsing of those operands is delegated to the SASSParser, which is also handed to the
 * base class.
 */
package org.jetbrains.plugins.sass.parser;

import com.intellij.psi.css.impl.parsing.CssMathParser;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;

public class SassMathParser extends CssMathParser {
    @NotNull private final SASSParser myParser;

    public SassMathParser(@NotNull SASSParser parser) {
        super(parser);
        myParser = parser;
    }

    @Override
    protected boolean parseTerm(@Nullable IElementType prevOperation) {
        // An interpolation is tried first, then a variable, and only then a plain CSS term.
        // parseInterpolationAfterIdent consumes what follows the interpolation as part of the same
        // term.
        if (myParser.parseInterpolation()) {
            myParser.parseInterpolationAfterIdent();
            return true;
        }

        if (myParser.parseVariable()) {
            return true;
        }

        return super.parseTerm(prevOperation);
    }

    @Override
    protected void afterParsedTerm() {
        // When another interpolation follows a term directly, parseTerm runs until it fails, so
        // adjacent interpolated pieces join the current term and skip the base handling.
        if (getTokenType() == SCSSTokenTypes.INTERPOLATION_PREFIX) {
            while (parseTerm(null)) {
            }
        } else {
            super.afterParsedTerm();
        }
    }

    /**
     * Exposes the shared Sass parser's line-break check.
     */
    public boolean isNewLine() {
        return myParser.isNewLine();
    }
}
