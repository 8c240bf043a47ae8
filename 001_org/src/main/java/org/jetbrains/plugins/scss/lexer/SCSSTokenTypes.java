/*
 * Defines the token types SCSS adds on top of the CSS lexer's, together with the token sets that
 * group them for the lexer, parser and highlighter. Every constant is made once, when the
 * interface is initialised, by token(), which ties it to SCSSLanguage. The sets mix these types
 * with CssElementTypes members, so code that tests a set accepts both CSS and SCSS tokens.
 */
package org.jetbrains.plugins.scss.lexer;

import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.scss.SCSSLanguage;

/**
 * Tokens SCSS adds to the CSS ones; the indented Sass syntax uses the same objects.
 */
public interface SCSSTokenTypes {
  /**
   * Element types are compared by reference, as the == tests on node types elsewhere do, so each
   * constant must stay the one instance of its kind.
   */
  IElementType VARIABLE = token("SCSS_VARIABLE");
  /** "#{" */
  IElementType INTERPOLATION_PREFIX = token("SCSS_INTERPOLATION_PREFIX");
  /** The "}" that closes an interpolation. */
  IElementType INTERPOLATION_SUFFIX = token("SCSS_INTERPOLATION_SUFFIX");
  /** A "#" not followed by a name, as before the interpolation of "##{$id}". */
  IElementType HASH_SIGN = token("SCSS_HASH_SIGN");
  /**
   * One of ELEMENTS_AFTER_INTERPOLATION, next to CSS minus and number.
   */
  IElementType UNDERSCORE = token("SCSS_UNDERSCORE");
  IElementType MIXIN = token("SCSS_MIXIN");
  IElementType INCLUDE = token("SCSS_INCLUDE");
  IElementType EXTEND = token("SCSS_EXTEND");
  IElementType FUNCTION_KEYWORD = token("SCSS_FUNCTION");
  IElementType RETURN = token("SCSS_RETURN");
  IElementType IF = token("SCSS_IF");
  IElementType ELSE = token("SCSS_ELSE");
  IElementType EACH = token("SCSS_EACH");
  IElementType WHILE = token("SCSS_WHILE");
  IElementType FOR = token("SCSS_FOR");
  IElementType CONTENT = token("SCSS_CONTENT");
  IElementType DEBUG = token("SCSS_DEBUG");
  IElementType WARN = token("SCSS_WARN");
  IElementType ERROR = token("SCSS_ERROR");
  IElementType USE = token("SCSS_USE");
  IElementType FORWARD = token("SCSS_FORWARD");
  IElementType AT_ROOT_SYM = token("SCSS_AT_ROOT");
  IElementType DEFAULT = token("SCSS_DEFAULT");
  IElementType GLOBAL = token("SCSS_GLOBAL");
  IElementType DYNAMIC = token("SCSS_DYNAMIC");
  IElementType OPTIONAL = token("SCSS_OPTIONAL");
  IElementType EQQ = token("SCSS_EQQ");
  IElementType NEQ = token("SCSS_NEQ");
  IElementType AND = token("SCSS_AND");
  IElementType OR = token("SCSS_OR");
  IElementType NOT = token("SCSS_NOT");
  /** A "//" comment. */
  IElementType COMMENT = token("SCSS_COMMENT");
  /** The highlighting lexer's type for the words "from", "through" and "to". */
  IElementType KEYWORD = token("SCSS_KEYWORD");

  /**
   * Combines CSS block comments with the SCSS line comment, so anything treating COMMENTS as
   * comments skips both kinds alike.
   */
  TokenSet COMMENTS = TokenSet.create(CssElementTypes.CSS_COMMENT, COMMENT);
  /**
   * Matches only the listed types; a token left out, such as MIXIN, EXTEND or DEFAULT, fails a
   * KEYWORDS test.
   */
  TokenSet KEYWORDS = TokenSet.create(INCLUDE, FUNCTION_KEYWORD, RETURN, IF, ELSE, EACH, WHILE, FOR, CONTENT, DEBUG, WARN, ERROR, USE, FORWARD,
                                      AT_ROOT_SYM, KEYWORD);
  /**
   * The two tokens that are a CSS identifier or the "#{" opening an interpolation.
   */
  TokenSet IDENT_AND_INTERPOLATION = TokenSet.create(CssElementTypes.CSS_IDENT, INTERPOLATION_PREFIX);
  /** Tokens that go on an identifier when glued to an interpolation, as in "#{$a}-2". */
  TokenSet ELEMENTS_AFTER_INTERPOLATION = TokenSet.create(CssElementTypes.CSS_MINUS, CssElementTypes.CSS_NUMBER, UNDERSCORE);

  /**
   * Each call builds a new, distinct type, and the IElementType constructor registers it with the
   * platform, so it must run once per constant, here in the field initialisers.
   */
  private static IElementType token(String name) {
    return new IElementType(name, SCSSLanguage.INSTANCE);
  }
}
