/*
 * Declares the token types LESS adds to the CSS ones, each created for the LESS language, along
 * with a set that groups the guard keywords.
 */
package org.jetbrains.plugins.less.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.less.LESSLanguage;

/**
 * Tokens LESS adds to the CSS ones.
 */
public interface LESSTokenTypes {
  /** "@name", "@@name", a property accessor "$name", or "@{name" that opens an interpolation. */
  IElementType VARIABLE = token("LESS_VARIABLE");
  /** The "}" that closes an interpolation "@{name}". */
  IElementType INTERPOLATION_END = token("LESS_INTERPOLATION_END");
  /** A "//" comment. */
  IElementType COMMENT = token("LESS_COMMENT");
  /** "&", the parent selector. */
  IElementType AMPERSAND = token("LESS_AMPERSAND");
  /** "...", the rest of a mixin's arguments. */
  IElementType THREE_DOTS = token("LESS_THREE_DOTS");
  /** The backquote around JavaScript code, and the code. */
  IElementType JS_CODE_DELIM = token("LESS_JS_CODE_DELIM");
  IElementType JS_CODE = token("LESS_JS_CODE");
  /**
   * Guard keywords; the lexer gives these types only to the exact lowercase words when they do not
   * follow '.' or '-'.
   */
  IElementType WHEN = token("LESS_WHEN");
  IElementType AND = token("LESS_AND");
  IElementType OR = token("LESS_OR");
  IElementType NOT = token("LESS_NOT");

  /**
   * Lets callers test for any guard keyword with one lookup.
   */
  TokenSet GUARD_KEYWORDS = TokenSet.create(WHEN, AND, OR, NOT);

  private static IElementType token(String name) {
    // Each call creates a new element type, registered under the given debug name for the LESS
    // language.
    return new IElementType(name, LESSLanguage.INSTANCE);
  }
}
