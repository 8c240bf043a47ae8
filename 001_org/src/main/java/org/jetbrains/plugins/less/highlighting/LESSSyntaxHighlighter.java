/*
 * Maps the tokens of LESSHighlightingLexer to LESS text attribute keys. Most keys fall back to the
 * matching CSS key of CssHighlighter, so LESS follows the CSS color scheme unless the user
 * overrides a LESS entry. A static table, filled once when the class loads, drives both per-token
 * lookup and the embedded-token map; tokens absent from it are handed to CssHighlighter.
 * LESSColorsPage exposes the public keys for editing.
 */
package org.jetbrains.plugins.less.highlighting;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssHighlighter;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.lexer.LESSHighlightingLexer;
import org.jetbrains.plugins.less.lexer.LESSTokenTypes;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

/**
 * The CSS_* constants used as fallbacks are inherited from CssHighlighter, not imported.
 */
public class LESSSyntaxHighlighter extends CssHighlighter {

  /**
   * Token type to a single key, filled in the static block and only read afterwards; both
   * getTokenHighlights and getEmbeddedTokenAttributes rely on it.
   */
  private static final Map<IElementType, TextAttributesKey> mapping;

  /**
   * These external names identify the keys in saved color schemes; renaming one detaches colors
   * users have already set for it.
   */
  @NonNls private static final String VARIABLE_ID = "LESS_VARIABLE";
  @NonNls private static final String JS_CODE_DELIM_ID = "LESS_JS_CODE_DELIM";
  @NonNls private static final String INJECTED_CODE_ID = "LESS_INJECTED_CODE";
  @NonNls private static final String KEYWORD_ID = "LESS_KEYWORD";

  public static final TextAttributesKey VARIABLE = TextAttributesKey.createTextAttributesKey(VARIABLE_ID, DefaultLanguageHighlighterColors.INSTANCE_FIELD);
  public static final TextAttributesKey JS_CODE_DELIM = TextAttributesKey.createTextAttributesKey(JS_CODE_DELIM_ID, DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey INJECTED_CODE = TextAttributesKey.createTextAttributesKey(INJECTED_CODE_ID, HighlighterColors.TEXT);
  public static final TextAttributesKey KEYWORD = TextAttributesKey.createTextAttributesKey(KEYWORD_ID, DefaultLanguageHighlighterColors.KEYWORD);


  /**
   * Each key's second argument is its fallback: with no LESS-specific color, LESS_IDENT is drawn
   * with whatever CSS_IDENT has in the current scheme.
   */
  public static final TextAttributesKey IDENTIFIER = TextAttributesKey.createTextAttributesKey("LESS_IDENT", CSS_IDENT);
  public static final TextAttributesKey STRING = TextAttributesKey.createTextAttributesKey("LESS_STRING", CSS_STRING);
  public static final TextAttributesKey IMPORTANT = TextAttributesKey.createTextAttributesKey("LESS_IMPORTANT", CSS_IMPORTANT);
  public static final TextAttributesKey PROPERTY_NAME = TextAttributesKey.createTextAttributesKey("LESS_PROPERTY_NAME", CSS_PROPERTY_NAME);
  public static final TextAttributesKey PROPERTY_VALUE = TextAttributesKey.createTextAttributesKey("LESS_PROPERTY_VALUE", CSS_PROPERTY_VALUE);
  public static final TextAttributesKey UNIT = TextAttributesKey.createTextAttributesKey("LESS_UNIT", CSS_UNIT);
  public static final TextAttributesKey FUNCTION = TextAttributesKey.createTextAttributesKey("LESS_FUNCTION", CSS_FUNCTION);
  public static final TextAttributesKey URL = TextAttributesKey.createTextAttributesKey("LESS_URL", CSS_URL);
  public static final TextAttributesKey NUMBER = TextAttributesKey.createTextAttributesKey("LESS_NUMBER", CSS_NUMBER);
  public static final TextAttributesKey COLOR = TextAttributesKey.createTextAttributesKey("LESS_COLOR", CSS_COLOR);
  public static final TextAttributesKey PSEUDO = TextAttributesKey.createTextAttributesKey("LESS_PSEUDO", CSS_PSEUDO);
  public static final TextAttributesKey COMMENT = TextAttributesKey.createTextAttributesKey("LESS_COMMENT", CSS_COMMENT);
  public static final TextAttributesKey TAG_NAME = TextAttributesKey.createTextAttributesKey("LESS_TAG_NAME", CSS_TAG_NAME);
  public static final TextAttributesKey ID_SELECTOR = TextAttributesKey.createTextAttributesKey("LESS_ID_SELECTOR", CSS_ID_SELECTOR);
  public static final TextAttributesKey UNICODE_RANGE = TextAttributesKey.createTextAttributesKey("LESS_UNICODE_RANGE", CSS_UNICODE_RANGE);

  public static final TextAttributesKey PARENTHESES = createTextAttributesKey("LESS_PARENTHESES", CSS_PARENTHESES);
  public static final TextAttributesKey BRACKETS = createTextAttributesKey("LESS_BRACKETS", CSS_BRACKETS);
  public static final TextAttributesKey BRACES = createTextAttributesKey("LESS_BRACES", CSS_BRACES);
  public static final TextAttributesKey DOT = createTextAttributesKey("LESS_DOT", CSS_DOT);
  public static final TextAttributesKey SEMICOLON = createTextAttributesKey("LESS_SEMICOLON", CSS_SEMICOLON);
  public static final TextAttributesKey COLON = createTextAttributesKey("LESS_COLON", CSS_COLON);
  public static final TextAttributesKey COMMA = createTextAttributesKey("LESS_COMMA", CSS_COMMA);
  public static final TextAttributesKey OPERATORS = createTextAttributesKey("LESS_OPERATORS", CSS_OPERATORS);
  public static final TextAttributesKey BAD_CHARACTER = createTextAttributesKey("LESS_BAD_CHARACTER", CSS_BAD_CHARACTER);

  public static final TextAttributesKey CLASS_NAME = TextAttributesKey.createTextAttributesKey("LESS_CLASS_NAME", CSS_CLASS_NAME);
  public static final TextAttributesKey ATTRIBUTE_NAME = TextAttributesKey.createTextAttributesKey("LESS_ATTRIBUTE_NAME", CSS_ATTRIBUTE_NAME);
  public static final TextAttributesKey PARENT_SELECTOR = TextAttributesKey.createTextAttributesKey("LESS_PARENT_SELECTOR", CSS_AMPERSAND_SELECTOR);

  static {
    // A plain put overwrites any earlier mapping for the same token type, so the last put wins.
    // Several token types share one key, for instance both parentheses map to PARENTHESES.
    mapping = new HashMap<>();

    mapping.put(LESSTokenTypes.COMMENT, COMMENT);
    mapping.put(CssElementTypes.CSS_HASH, ID_SELECTOR);
    mapping.put(CssElementTypes.CSS_ATTRIBUTE_NAME, ATTRIBUTE_NAME);
    mapping.put(CssElementTypes.CSS_CLASS_NAME, CLASS_NAME);
    mapping.put(CssElementTypes.CSS_IDENT, IDENTIFIER);
    mapping.put(LESSTokenTypes.AMPERSAND, PARENT_SELECTOR);
    mapping.put(CssElementTypes.CSS_STRING_TOKEN, STRING);
    mapping.put(CssElementTypes.CSS_NUMBER, NUMBER);
    mapping.put(CssElementTypes.CSS_IMPORTANT, IMPORTANT);
    mapping.put(CssElementTypes.CSS_PROPERTY_NAME, PROPERTY_NAME);
    mapping.put(CssElementTypes.CSS_PROPERTY_VALUE, PROPERTY_VALUE);
    mapping.put(CssElementTypes.CSS_UNIT, UNIT);
    mapping.put(CssElementTypes.CSS_TAG_NAME, TAG_NAME);
    mapping.put(CssElementTypes.CSS_FUNCTION_TOKEN, FUNCTION);
    // The start of a url( call is colored like a function name, while its contents (CSS_URL) get
    // URL.
    mapping.put(CssElementTypes.CSS_URI_START, FUNCTION);
    mapping.put(CssElementTypes.CSS_URL, URL);
    mapping.put(CssElementTypes.CSS_COLOR, COLOR);
    mapping.put(CssElementTypes.CSS_PSEUDO, PSEUDO);
    mapping.put(CssElementTypes.CSS_UNICODE_RANGE, UNICODE_RANGE);
    mapping.put(LESSTokenTypes.VARIABLE, VARIABLE);
    mapping.put(LESSTokenTypes.JS_CODE_DELIM, JS_CODE_DELIM);
    mapping.put(LESSTokenTypes.JS_CODE, INJECTED_CODE);

    mapping.put(CssElementTypes.CSS_LPAREN, PARENTHESES);
    mapping.put(CssElementTypes.CSS_RPAREN, PARENTHESES);
    mapping.put(CssElementTypes.CSS_LBRACE, BRACES);
    mapping.put(CssElementTypes.CSS_RBRACE, BRACES);
    mapping.put(CssElementTypes.CSS_LBRACKET, BRACKETS);
    mapping.put(CssElementTypes.CSS_RBRACKET, BRACKETS);
    mapping.put(CssElementTypes.CSS_PERIOD, DOT);
    mapping.put(CssElementTypes.CSS_COLON, COLON);
    mapping.put(CssElementTypes.CSS_COMMA, COMMA);
    mapping.put(CssElementTypes.CSS_SEMICOLON, SEMICOLON);
    mapping.put(CssElementTypes.CSS_BAD_CHARACTER, BAD_CHARACTER);

    // These two loops run last, so they override any earlier entry for a token type that also
    // belongs to GUARD_KEYWORDS or OPERATORS.
    for (IElementType keyword : LESSTokenTypes.GUARD_KEYWORDS.getTypes()) {
      mapping.put(keyword, KEYWORD);
    }

    for (IElementType operation : CssElementTypes.OPERATORS.getTypes()) {
      mapping.put(operation, OPERATORS);
    }
  }

  @Override
  public @NotNull MultiMap<IElementType, TextAttributesKey> getEmbeddedTokenAttributes() {
    // Builds a new MultiMap on each call, holding exactly one key per mapped token type; changes
    // to it do not reach the static table.
    MultiMap<IElementType, TextAttributesKey> map = MultiMap.create();
    map.putAllValues(mapping);
    return map;
  }

  @Override
  public @NotNull Lexer getHighlightingLexer() {
    // Returns a new lexer instance for each call.
    return new LESSHighlightingLexer();
  }

  @Override
  public TextAttributesKey @NotNull [] getTokenHighlights(@NotNull IElementType tokenType) {
    // A mapped token gets a one-element array: CSS_HASH yields [LESS_ID_SELECTOR], which falls
    // back to CSS_ID_SELECTOR's colors. Any unmapped token type is resolved by CssHighlighter, so
    // entries in mapping take precedence over the CSS defaults.
    return mapping.containsKey(tokenType)
           ? pack(mapping.get(tokenType))
           : super.getTokenHighlights(tokenType);
  }
}
