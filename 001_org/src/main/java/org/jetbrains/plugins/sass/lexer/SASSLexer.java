/*
 * Adapts the SCSS lexer through its hooks for whitespace, comments, words and operators. Two
 * offset helpers carry the line structure: lineStartOf walks back to just after the previous line
 * break, and indentEnd skips spaces and tabs. Comparing a token's start with
 * indentEnd(lineStartOf(start)) tells whether the token is the first thing on its line, which the
 * comment and include rules require.
 */
package org.jetbrains.plugins.sass.lexer;

import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.sass.psi.SASSTokenTypes;
import org.jetbrains.plugins.scss.lexer.SCSSLexer;

/**
 * The lexer of the indented Sass syntax: the SCSS tokens, with line ends (EOL) and line indents
 * (INDENT) as tokens of their own, a comment that starts a line going on over the deeper-indented
 * lines after it, "+name" as an include and "only" as a word of its own.
 */
public class SASSLexer extends SCSSLexer {
  public SASSLexer() {
    this(false);
  }

  public SASSLexer(boolean unitsApart) {
    super(unitsApart);
  }

  /**
   * Offset 0 is always a line start; charAt gives 0 before the buffer instead of failing.
   */
  private boolean isLineStart(int offset) {
    char previous = charAt(offset - 1);
    return offset == 0 || previous == '\n' || previous == '\r';
  }

  private int indentEnd(int offset) {
    while (charAt(offset) == ' ' || charAt(offset) == '\t') offset++;
    return offset;
  }

  @Override
  protected IElementType lexWhitespace(int start) {
    char c = charAt(start);
    // A CRLF pair makes one EOL, so a Windows line end doesn't give two.
    if (c == '\r' && charAt(start + 1) == '\n') return token(start + 2, SASSTokenTypes.EOL);
    if (c == '\n' || c == '\r') return token(start + 1, SASSTokenTypes.EOL);
    int end = indentEnd(start);
    // Whitespace other than space or tab, such as a form feed, still makes a one-char token so
    // lexing moves on.
    if (end == start) end = start + 1;
    return token(end, isLineStart(start) ? SASSTokenTypes.INDENT : SASSTokenTypes.WHITE_SPACE);
  }

  @Override
  protected IElementType lexComment(int start) {
    int lineStart = lineStartOf(start);
    // A comment after code on the same line is lexed the SCSS way.
    if (indentEnd(lineStart) != start) return super.lexComment(start);
    int indent = indentEnd(lineStart) - lineStart;
    int end = lineEnd(start);
    while (end < getBufferEnd()) {
      int next = end + (charAt(end) == '\r' && charAt(end + 1) == '\n' ? 2 : 1);
      int text = indentEnd(next);
      // A line joins the comment only when it is indented deeper and not blank: with "//" indented
      // 2 spaces, a line indented 4 continues it, while one indented 2 or an empty line ends it.
      if (text - next <= indent || lineEnd(text) == text) break;
      end = lineEnd(text);
    }
    if (charAt(start + 1) == '/') return token(end, SASSTokenTypes.SILENT_COMMENT);
    int close = myBuffer.subSequence(start + 2, end).toString().indexOf("*/");
    return token(close < 0 ? end : start + close + 4, CssElementTypes.CSS_COMMENT);
  }

  @Override
  protected IElementType classifyWord(String word, int start) {
    return word.equals("only") ? SASSTokenTypes.ONLY : super.classifyWord(word, start);
  }

  @Override
  protected IElementType lexOperator(int start, char c) {
    // Only a "+" that opens its line and is followed by a name, as in "+button", is an include;
    // elsewhere it stays the SCSS operator.
    if (c == '+' && indentEnd(lineStartOf(start)) == start && isIdentStart(start + 1)) {
      return token(start + 1, SASSTokenTypes.INCLUDE);
    }
    return super.lexOperator(start, c);
  }

  private int lineStartOf(int offset) {
    while (!isLineStart(offset)) offset--;
    return offset;
  }
}
