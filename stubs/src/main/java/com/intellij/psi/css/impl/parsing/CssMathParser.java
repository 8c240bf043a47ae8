// Stand-in for the host's parser of math function arguments (calc(), min(), max(), clamp()):
// comma-separated sums of products of terms; binary operations become CSS_MATH_EXPRESSION nodes.
package com.intellij.psi.css.impl.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.psi.css.impl.CssElementTypes.*;

public class CssMathParser {
  private static final TokenSet SUM_OPERATIONS = TokenSet.create(CSS_PLUS, CSS_MINUS);
  private static final TokenSet PRODUCT_OPERATIONS = TokenSet.create(CSS_ASTERISK, CSS_SLASH);
  private final CssParser myParser;

  public CssMathParser(CssParser parser) {
    myParser = parser;
  }

  protected IElementType getTokenType() {
    return myParser.getTokenType();
  }

  /** Whether the expression ends here, whatever follows. */
  protected boolean isNewLine() {
    return false;
  }

  public void parse() {
    do {
      if (!parseOperation(SUM_OPERATIONS)) {
        myParser.createCompositeElement().error(CssBundle.message("parsing.error.expression.expected"));
        return;
      }
    }
    while (!isNewLine() && getTokenType() == CSS_COMMA && addSeparator());
  }

  private boolean addSeparator() {
    myParser.addSingleToken();
    return true;
  }

  private boolean parseOperand(TokenSet operations, IElementType prevOperation) {
    if (operations == SUM_OPERATIONS) return parseOperation(PRODUCT_OPERATIONS);
    if (!parseTerm(prevOperation)) return false;
    afterParsedTerm();
    return true;
  }

  private boolean parseOperation(TokenSet operations) {
    PsiBuilder.Marker operation = myParser.createCompositeElement();
    if (!parseOperand(operations, null)) {
      operation.drop();
      return false;
    }
    while (!isNewLine() && operations.contains(getTokenType())) {
      IElementType operator = getTokenType();
      myParser.addSingleToken();
      if (!parseOperand(operations, operator)) {
        myParser.createCompositeElement().error(CssBundle.message("parsing.error.operand.expected"));
      }
      operation.done(CSS_MATH_EXPRESSION);
      operation = operation.precede();
    }
    operation.drop();
    return true;
  }

  /** One term; prevOperation is the operator before it, null for a first operand. */
  protected boolean parseTerm(IElementType prevOperation) {
    if (getTokenType() == CSS_LPAREN) {
      PsiBuilder.Marker parentheses = myParser.createCompositeElement();
      myParser.addSingleToken();
      if (!parseOperation(SUM_OPERATIONS)) myParser.createCompositeElement().error(CssBundle.message("parsing.error.expression.expected"));
      if (getTokenType() == CSS_RPAREN) myParser.addSingleToken();
      else myParser.createCompositeElement().error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
      parentheses.done(CSS_PARENTHESES);
      return true;
    }
    if (getTokenType() == CSS_NUMBER) {
      myParser.addSingleToken();
      return true;
    }
    return myParser.parseFunction(false) || myParser.isIdent() && myParser.addIdentOrError();
  }

  /** Called after each term. */
  protected void afterParsedTerm() {
  }
}
