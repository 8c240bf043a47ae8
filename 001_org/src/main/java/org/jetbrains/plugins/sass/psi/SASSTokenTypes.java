/*
 * Inherits every SCSS token through the interface and adds the line-structure, "only" and unit
 * tokens of the indented syntax. Most remaining fields alias CSS or SCSS objects, so a token from
 * the shared SCSS lexer, such as CSS_COLON, is already COLON here with no mapping. The token sets
 * group these for the lexers and for refactoring; for example, WHITESPACE_TOKENS is what the
 * highlighting lexer accepts after a property colon.
 */
package org.jetbrains.plugins.sass.psi;

import com.intellij.psi.TokenType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.sass.SASSLanguage;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;

/**
 * Tokens of the indented Sass syntax: the SCSS tokens (inherited), the CSS ones under Sass names,
 * and the line structure.
 */
public interface SASSTokenTypes extends SCSSTokenTypes {
  /** Whitespace at the start of a line. */
  IElementType INDENT = new IElementType("SASS_INDENT", SASSLanguage.INSTANCE);
  /** A line end. */
  IElementType EOL = new IElementType("SASS_EOL", SASSLanguage.INSTANCE);
  /**
   * Whitespace within a line stays the platform type; only runs that start a line become INDENT.
   */
  IElementType WHITE_SPACE = TokenType.WHITE_SPACE;
  /** The word "only" of media queries. */
  IElementType ONLY = new IElementType("SASS_ONLY", SASSLanguage.INSTANCE);
  /** The unit of a number (the highlighting lexers give it apart from the number). */
  IElementType UNIT = new IElementType("SASS_UNIT", SASSLanguage.INSTANCE);

  IElementType IDENTIFIER = CssElementTypes.CSS_IDENT;
  IElementType FUNCTION_TOKEN = CssElementTypes.CSS_FUNCTION_TOKEN;
  IElementType STRING = CssElementTypes.CSS_STRING_TOKEN;
  IElementType NUMBER = CssElementTypes.CSS_NUMBER;
  IElementType IMPORTANT = CssElementTypes.CSS_IMPORTANT;
  IElementType COLON = CssElementTypes.CSS_COLON;
  /** "=" as in the "=name" mixin declaration. */
  IElementType EQUALS = CssElementTypes.CSS_EQ;
  IElementType AMPERSAND = CssElementTypes.CSS_AMPERSAND;
  IElementType PLUS = CssElementTypes.CSS_PLUS;
  IElementType MINUS = CssElementTypes.CSS_MINUS;
  IElementType MULTIPLY = CssElementTypes.CSS_ASTERISK;
  IElementType DIVIDE = CssElementTypes.CSS_SLASH;
  IElementType PROPERTY_NAME = CssElementTypes.CSS_PROPERTY_NAME;
  IElementType PROPERTY_VALUE = CssElementTypes.CSS_PROPERTY_VALUE;
  IElementType TAG_NAME = CssElementTypes.CSS_TAG_NAME;
  /**
   * EXTEND and AT_ROOT_SYM are inherited SCSS tokens; these names only alias them.
   */
  IElementType EXTEND_TOKEN = EXTEND;
  IElementType AT_ROOT_TOKEN = AT_ROOT_SYM;
  /** A "//" comment. */
  IElementType SILENT_COMMENT = COMMENT;

  TokenSet WHITESPACE_TOKENS = TokenSet.create(WHITE_SPACE, INDENT, EOL);
  TokenSet LOOPS = TokenSet.create(EACH, WHILE, FOR);
  /**
   * The refactoring helper counts any child of an operation whose type is outside this set as an
   * operand.
   */
  TokenSet OPERATORS = TokenSet.create(EQQ, NEQ, AND, OR, NOT, PLUS, MINUS, MULTIPLY, DIVIDE, CssElementTypes.CSS_PERCENT,
                                      CssElementTypes.CSS_GT, CssElementTypes.CSS_LT, CssElementTypes.CSS_GE, CssElementTypes.CSS_LE);
  /** Tokens that can name a mixin after "=" or "+". */
  TokenSet MIXIN_NAMES = TokenSet.create(IDENTIFIER, FUNCTION_TOKEN);
  /** Tokens that go on an identifier or interpolation when glued to it, as in "a#{$b}-c". */
  TokenSet TOKENS_AFTER_INTERPOLATION_OR_IDENT = TokenSet.create(IDENTIFIER, INTERPOLATION_PREFIX, MINUS, NUMBER, UNDERSCORE);
}
