// Stand-in for the host's CSS token and node types.
package com.intellij.psi.css.impl;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface CssElementTypes {
  // tokens
  IElementType CSS_IDENT = token("CSS_IDENT");
  IElementType CSS_FUNCTION_TOKEN = token("CSS_FUNCTION_TOKEN");
  IElementType CSS_STRING_TOKEN = token("CSS_STRING_TOKEN");
  IElementType CSS_NUMBER = token("CSS_NUMBER");
  IElementType CSS_HASH = token("CSS_HASH");
  IElementType CSS_URI_START = token("CSS_URI_START");
  IElementType CSS_URL = token("CSS_URL");
  IElementType CSS_UNICODE_RANGE = token("CSS_UNICODE_RANGE");
  IElementType CSS_IMPORTANT = token("CSS_IMPORTANT");
  IElementType CSS_COMMENT = token("CSS_COMMENT");
  IElementType CSS_BAD_CHARACTER = token("CSS_BAD_CHARACTER");
  IElementType CSS_ATKEYWORD = token("CSS_ATKEYWORD");
  IElementType CSS_IMPORT_SYM = token("CSS_IMPORT_SYM");
  IElementType CSS_MEDIA_SYM = token("CSS_MEDIA_SYM");
  IElementType CSS_KEYFRAMES_SYM = token("CSS_KEYFRAMES_SYM");
  IElementType CSS_CONTAINER_SYM = token("CSS_CONTAINER_SYM");
  IElementType CSS_LAYER_SYM = token("CSS_LAYER_SYM");
  IElementType CSS_LBRACE = token("CSS_LBRACE");
  IElementType CSS_RBRACE = token("CSS_RBRACE");
  IElementType CSS_LPAREN = token("CSS_LPAREN");
  IElementType CSS_RPAREN = token("CSS_RPAREN");
  IElementType CSS_LBRACKET = token("CSS_LBRACKET");
  IElementType CSS_RBRACKET = token("CSS_RBRACKET");
  IElementType CSS_SEMICOLON = token("CSS_SEMICOLON");
  IElementType CSS_COLON = token("CSS_COLON");
  IElementType CSS_COMMA = token("CSS_COMMA");
  IElementType CSS_PERIOD = token("CSS_PERIOD");
  IElementType CSS_ASTERISK = token("CSS_ASTERISK");
  IElementType CSS_SLASH = token("CSS_SLASH");
  IElementType CSS_PERCENT = token("CSS_PERCENT");
  IElementType CSS_AMPERSAND = token("CSS_AMPERSAND");
  IElementType CSS_PIPE = token("CSS_PIPE");
  IElementType CSS_TILDA = token("CSS_TILDA");
  IElementType CSS_PLUS = token("CSS_PLUS");
  IElementType CSS_MINUS = token("CSS_MINUS");
  IElementType CSS_GT = token("CSS_GT");
  IElementType CSS_LT = token("CSS_LT");
  IElementType CSS_GE = token("CSS_GE");
  IElementType CSS_LE = token("CSS_LE");
  IElementType CSS_EQ = token("CSS_EQ");
  IElementType CSS_INCLUDES = token("CSS_INCLUDES");
  IElementType CSS_DASHMATCH = token("CSS_DASHMATCH");
  IElementType CSS_BEGINS_WITH = token("CSS_BEGINS_WITH");
  IElementType CSS_ENDS_WITH = token("CSS_ENDS_WITH");
  IElementType CSS_CONTAINS = token("CSS_CONTAINS");
  /** The unit of a number, where a lexer reports it apart from the number. */
  IElementType CSS_UNIT = token("CSS_UNIT");
  // tokens the highlighting lexer reports in place of identifiers and hashes
  IElementType CSS_PROPERTY_NAME = token("CSS_PROPERTY_NAME");
  IElementType CSS_PROPERTY_VALUE = token("CSS_PROPERTY_VALUE");
  IElementType CSS_TAG_NAME = token("CSS_TAG_NAME");
  IElementType CSS_CLASS_NAME = token("CSS_CLASS_NAME");
  IElementType CSS_ATTRIBUTE_NAME = token("CSS_ATTRIBUTE_NAME");
  IElementType CSS_PSEUDO = token("CSS_PSEUDO");
  IElementType CSS_COLOR = token("CSS_COLOR");

  // nodes
  IElementType CSS_RULESET_LIST = token("CSS_RULESET_LIST");
  IElementType CSS_RULESET = token("CSS_RULESET");
  IElementType CSS_SELECTOR_LIST = token("CSS_SELECTOR_LIST");
  IElementType CSS_SELECTOR = token("CSS_SELECTOR");
  IElementType CSS_SIMPLE_SELECTOR = token("CSS_SIMPLE_SELECTOR");
  IElementType CSS_SELECTOR_SUFFIX_LIST = token("CSS_SELECTOR_SUFFIX_LIST");
  IElementType CSS_CLASS = token("CSS_CLASS");
  IElementType CSS_ID_SELECTOR = token("CSS_ID_SELECTOR");
  IElementType CSS_PSEUDO_CLASS = token("CSS_PSEUDO_CLASS");
  IElementType CSS_ATTRIBUTE = token("CSS_ATTRIBUTE");
  IElementType CSS_DECLARATION_BLOCK = token("CSS_DECLARATION_BLOCK");
  IElementType CSS_DECLARATION = token("CSS_DECLARATION");
  IElementType CSS_TERM_LIST = token("CSS_TERM_LIST");
  IElementType CSS_TERM = token("CSS_TERM");
  /** A "condition: value" branch of the CSS if() function. */
  IElementType CSS_IF_BRANCH = token("CSS_IF_BRANCH");
  IElementType CSS_FUNCTION = token("CSS_FUNCTION");
  IElementType CSS_STRING = token("CSS_STRING");
  IElementType CSS_URI = token("CSS_URI");
  IElementType CSS_PARENTHESES = token("CSS_PARENTHESES");
  IElementType CSS_MATH_EXPRESSION = token("CSS_MATH_EXPRESSION");
  IElementType CSS_CHARSET = token("CSS_CHARSET");
  IElementType CSS_IMPORT_LIST = token("CSS_IMPORT_LIST");
  IElementType CSS_IMPORT = token("CSS_IMPORT");
  IElementType CSS_NAMESPACE_LIST = token("CSS_NAMESPACE_LIST");
  IElementType CSS_NAMESPACE = token("CSS_NAMESPACE");
  IElementType CSS_MEDIA = token("CSS_MEDIA");
  IElementType CSS_MEDIA_QUERY_LIST = token("CSS_MEDIA_QUERY_LIST");
  IElementType CSS_MEDIA_QUERY = token("CSS_MEDIA_QUERY");
  IElementType CSS_MEDIA_EXPRESSION = token("CSS_MEDIA_EXPRESSION");
  IElementType CSS_MEDIA_FEATURE = token("CSS_MEDIA_FEATURE");
  IElementType CSS_KEYFRAMES_RULE = token("CSS_KEYFRAMES_RULE");
  IElementType CSS_KEYFRAME_RULE = token("CSS_KEYFRAME_RULE");
  IElementType CSS_KEYFRAME_SELECTOR = token("CSS_KEYFRAME_SELECTOR");
  IElementType CSS_GENERIC_AT_RULE = token("CSS_GENERIC_AT_RULE");
  IElementType CSS_CONTAINER = token("CSS_CONTAINER");
  IElementType CSS_LAYER = token("CSS_LAYER");
  IElementType CSS_SUPPORTS = token("CSS_SUPPORTS");
  IElementType CSS_PAGE = token("CSS_PAGE");
  IElementType CSS_PAGE_MARGIN_RULE = token("CSS_PAGE_MARGIN_RULE");
  IElementType CSS_FONTFACE = token("CSS_FONTFACE");
  IElementType CSS_VIEWPORT = token("CSS_VIEWPORT");
  IElementType CSS_COUNTER_STYLE = token("CSS_COUNTER_STYLE");
  IElementType CSS_DOCUMENT_RULE = token("CSS_DOCUMENT_RULE");
  IElementType CSS_REGION = token("CSS_REGION");
  IElementType CSS_SCOPE = token("CSS_SCOPE");
  IElementType CSS_STARTING_STYLE = token("CSS_STARTING_STYLE");
  IElementType CSS_VIEW_TRANSITION = token("CSS_VIEW_TRANSITION");
  IElementType CSS_FONT_PALETTE_VALUES = token("CSS_FONT_PALETTE_VALUES");
  IElementType CSS_CUSTOM_PROPERTY_AT_RULE = token("CSS_CUSTOM_PROPERTY_AT_RULE");

  TokenSet WHITESPACES = TokenSet.create(TokenType.WHITE_SPACE);
  TokenSet OPERATORS = TokenSet.create(CSS_PLUS, CSS_MINUS, CSS_ASTERISK, CSS_SLASH, CSS_EQ, CSS_GT, CSS_LT, CSS_GE, CSS_LE);
  TokenSet NAME_TOKEN_TYPES = TokenSet.create(CSS_IDENT, CSS_FUNCTION_TOKEN);

  private static IElementType token(String name) {
    return new IElementType(name, CSSLanguage.INSTANCE);
  }
}
