// Stand-in for the host's helper that parses binary operations by priority level, with optional
// prefix and postfix operators. An operator must be on the operand's line, and one with whitespace
// before it but none after it is a sign ("1 -2" is a list), not an operation.
package com.intellij.indentation;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public final class OperationParserHelper {
  private OperationParserHelper() {
  }

  public interface BinaryOperationParser {
    TokenSet getWhitespaceTokenSet();

    TokenSet getPrefixOperators();

    TokenSet getPostfixOperators();

    /** Operator sets from the tightest binding to the loosest. */
    TokenSet[] getOperatorsByPriority();

    IElementType getPostfixExpressionElementType();

    IElementType getPrefixExpressionElementType();

    IElementType[] getOperationElementTypes();

    boolean parseSimpleExpression();

    IElementType getTokenType();

    IElementType rawLookup(int steps);

    PsiBuilder.Marker mark();

    void advance();

    boolean isNewLine();
  }

  /** Parses an operation of the given priority level, or of any tighter one. */
  public static boolean callParsingBinaryOperation(BinaryOperationParser parser, int level) {
    if (level < 0) return parseUnaryExpression(parser);
    PsiBuilder.Marker operation = parser.mark();
    if (!callParsingBinaryOperation(parser, level - 1)) {
      operation.drop();
      return false;
    }
    while (isBinaryOperator(parser, parser.getOperatorsByPriority()[level])) {
      parser.advance();
      if (!callParsingBinaryOperation(parser, level - 1)) parser.mark().error(CssBundle.message("parsing.error.operand.expected"));
      operation.done(parser.getOperationElementTypes()[level]);
      operation = operation.precede();
    }
    operation.drop();
    return true;
  }

  private static boolean isBinaryOperator(BinaryOperationParser parser, TokenSet operators) {
    if (parser.isNewLine() || !operators.contains(parser.getTokenType())) return false;
    TokenSet whitespace = parser.getWhitespaceTokenSet();
    return !whitespace.contains(parser.rawLookup(-1)) || whitespace.contains(parser.rawLookup(1));
  }

  private static boolean parseUnaryExpression(BinaryOperationParser parser) {
    PsiBuilder.Marker expression = parser.mark();
    if (parser.getPrefixOperators().contains(parser.getTokenType())) {
      parser.advance();
      if (!parseUnaryExpression(parser)) parser.mark().error(CssBundle.message("parsing.error.operand.expected"));
      expression.done(parser.getPrefixExpressionElementType());
      return true;
    }
    if (!parser.parseSimpleExpression()) {
      expression.drop();
      return false;
    }
    if (!parser.isNewLine() && parser.getPostfixOperators().contains(parser.getTokenType())) {
      parser.advance();
      expression.done(parser.getPostfixExpressionElementType());
    }
    else {
      expression.drop();
    }
    return true;
  }
}
