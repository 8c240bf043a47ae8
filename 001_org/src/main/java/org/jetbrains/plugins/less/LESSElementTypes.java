/*
 * Defines the LESS-specific tree node types and the set of comment tokens. Each constant is
 * created once, when the interface is first initialized, through type, which tags it with
 * LESSLanguage. Node types are compared by identity, so code must use these constants and not
 * create new types with the same names.
 */
package org.jetbrains.plugins.less;

import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.less.lexer.LESSTokenTypes;

/**
 * Node types of LESS trees that are their own PSI elements (see LESSTreeElementFactory).
 */
public interface LESSElementTypes {
  IElementType LESS_VARIABLE = type("LESS_VARIABLE");
  IElementType LESS_VARIABLE_INTERPOLATION = type("LESS_VARIABLE_INTERPOLATION");
  /** A lookup "@map[key]". */
  IElementType LESS_INDEX = type("LESS_INDEX");
  IElementType LESS_OPERATION = type("LESS_OPERATION");
  IElementType LESS_MIXIN_INVOCATION = type("LESS_MIXIN_INVOCATION");
  /** A mixin invocation through a namespace with "&gt;": "#ns > .mixin();". */
  IElementType LESS_GT_MIXIN_INVOCATION = type("LESS_GT_MIXIN_INVOCATION");
  IElementType LESS_GUARD = type("LESS_GUARD");
  IElementType LESS_MIXIN_NAME = type("LESS_MIXIN_NAME");
  IElementType LESS_NAMESPACE = type("LESS_NAMESPACE");
  IElementType LESS_NAMED_ARGUMENT = type("LESS_NAMED_ARGUMENT");
  IElementType LESS_IMPORT_TYPE = type("LESS_IMPORT_TYPE");
  IElementType LESS_EXTEND_STATEMENT = type("LESS_EXTEND_STATEMENT");
  /** A call of a detached ruleset: "@detached();". */
  IElementType LESS_VARIABLE_RULESET_INCLUDE = type("LESS_VARIABLE_RULESET_INCLUDE");
  IElementType LESS_PLUGIN = type("LESS_PLUGIN");

  /**
   * Both the LESS lexer's comment token and the CSS comment type count as comments;
   * LESSParserDefinition.getCommentTokens returns this set.
   */
  TokenSet LESS_COMMENTS = TokenSet.create(LESSTokenTypes.COMMENT, CssElementTypes.CSS_COMMENT);

  private static IElementType type(String name) {
    return new IElementType(name, LESSLanguage.INSTANCE);
  }
}
