/*
 * Adds SCSS terms to the CSS math-expression parser: an interpolation start is consumed as an
 * identifier through the shared SCSSParser, and a variable is tried before the CSS term rules.
 */
package org.jetbrains.plugins.scss.parser;

import com.intellij.psi.css.impl.parsing.CssMathParser;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;

public class ScssMathParser extends CssMathParser {
  @NotNull private final SCSSParser myParser;

  public ScssMathParser(@NotNull SCSSParser parser) {
    super(parser);
    myParser = parser;
  }

  @Override
  protected boolean parseTerm(@Nullable IElementType prevOperation) {
    if (getTokenType() == SCSSTokenTypes.INTERPOLATION_PREFIX) {
      return myParser.addIdentOrError();
    }

    if (myParser.parseVariable()) return true;
    return super.parseTerm(prevOperation);
  }

  @Override
  protected void afterParsedTerm() {
    // When an interpolation follows a term, terms are parsed with no operator until one fails, so
    // adjacent pieces need no operator between them; otherwise the CSS handling runs.
    if (getTokenType() == SCSSTokenTypes.INTERPOLATION_PREFIX) {
      while (parseTerm(null)) ;
    }
    else {
      super.afterParsedTerm();
    }
  }
}
