// Stand-in for the host's CSS syntax highlighter: colour keys of the plain CSS tokens.
package com.intellij.psi.css.impl.util;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import java.util.HashMap;
import java.util.Map;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

public abstract class CssHighlighter extends SyntaxHighlighterBase {
  public static final TextAttributesKey CSS_IDENT = createTextAttributesKey("CSS.IDENT");
  public static final TextAttributesKey CSS_STRING = createTextAttributesKey("CSS.STRING");
  public static final TextAttributesKey CSS_NUMBER = createTextAttributesKey("CSS.NUMBER");
  public static final TextAttributesKey CSS_IMPORTANT = createTextAttributesKey("CSS.IMPORTANT");
  public static final TextAttributesKey CSS_PROPERTY_NAME = createTextAttributesKey("CSS.PROPERTY_NAME");
  public static final TextAttributesKey CSS_PROPERTY_VALUE = createTextAttributesKey("CSS.PROPERTY_VALUE");
  public static final TextAttributesKey CSS_TAG_NAME = createTextAttributesKey("CSS.TAG_NAME");
  public static final TextAttributesKey CSS_FUNCTION = createTextAttributesKey("CSS.FUNCTION");
  public static final TextAttributesKey CSS_URL = createTextAttributesKey("CSS.URL");
  public static final TextAttributesKey CSS_COMMENT = createTextAttributesKey("CSS.COMMENT");
  public static final TextAttributesKey CSS_KEYWORD = createTextAttributesKey("CSS.KEYWORD");
  public static final TextAttributesKey CSS_UNIT = createTextAttributesKey("CSS.UNIT");
  public static final TextAttributesKey CSS_COLOR = createTextAttributesKey("CSS.COLOR");
  public static final TextAttributesKey CSS_PSEUDO = createTextAttributesKey("CSS.PSEUDO");
  public static final TextAttributesKey CSS_ID_SELECTOR = createTextAttributesKey("CSS.ID_SELECTOR");
  public static final TextAttributesKey CSS_CLASS_NAME = createTextAttributesKey("CSS.CLASS_NAME");
  public static final TextAttributesKey CSS_ATTRIBUTE_NAME = createTextAttributesKey("CSS.ATTRIBUTE_NAME");
  public static final TextAttributesKey CSS_AMPERSAND_SELECTOR = createTextAttributesKey("CSS.AMPERSAND_SELECTOR");
  public static final TextAttributesKey CSS_UNICODE_RANGE = createTextAttributesKey("CSS.UNICODE_RANGE");
  public static final TextAttributesKey CSS_PARENTHESES = createTextAttributesKey("CSS.PARENTHESES");
  public static final TextAttributesKey CSS_BRACKETS = createTextAttributesKey("CSS.BRACKETS");
  public static final TextAttributesKey CSS_BRACES = createTextAttributesKey("CSS.BRACES");
  public static final TextAttributesKey CSS_DOT = createTextAttributesKey("CSS.DOT");
  public static final TextAttributesKey CSS_SEMICOLON = createTextAttributesKey("CSS.SEMICOLON");
  public static final TextAttributesKey CSS_COLON = createTextAttributesKey("CSS.COLON");
  public static final TextAttributesKey CSS_COMMA = createTextAttributesKey("CSS.COMMA");
  public static final TextAttributesKey CSS_OPERATORS = createTextAttributesKey("CSS.OPERATORS");
  public static final TextAttributesKey CSS_BAD_CHARACTER = createTextAttributesKey("CSS.BAD_CHARACTER");
  private static final Map<IElementType, TextAttributesKey> KEYS = new HashMap<>();

  static {
    KEYS.put(CssElementTypes.CSS_COMMENT, CSS_COMMENT);
    for (IElementType type : new IElementType[]{CssElementTypes.CSS_ATKEYWORD, CssElementTypes.CSS_IMPORT_SYM, CssElementTypes.CSS_MEDIA_SYM,
      CssElementTypes.CSS_KEYFRAMES_SYM, CssElementTypes.CSS_CONTAINER_SYM, CssElementTypes.CSS_LAYER_SYM}) {
      KEYS.put(type, CSS_KEYWORD);
    }
    KEYS.put(CssElementTypes.CSS_IDENT, CSS_IDENT);
    KEYS.put(CssElementTypes.CSS_STRING_TOKEN, CSS_STRING);
    KEYS.put(CssElementTypes.CSS_NUMBER, CSS_NUMBER);
    KEYS.put(CssElementTypes.CSS_IMPORTANT, CSS_IMPORTANT);
    KEYS.put(CssElementTypes.CSS_PROPERTY_NAME, CSS_PROPERTY_NAME);
    KEYS.put(CssElementTypes.CSS_PROPERTY_VALUE, CSS_PROPERTY_VALUE);
    KEYS.put(CssElementTypes.CSS_TAG_NAME, CSS_TAG_NAME);
    KEYS.put(CssElementTypes.CSS_FUNCTION_TOKEN, CSS_FUNCTION);
    KEYS.put(CssElementTypes.CSS_URL, CSS_URL);
  }

  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    return pack(KEYS.get(tokenType));
  }

  public MultiMap<IElementType, TextAttributesKey> getEmbeddedTokenAttributes() {
    MultiMap<IElementType, TextAttributesKey> map = MultiMap.create();
    map.putAllValues(KEYS);
    return map;
  }
}
