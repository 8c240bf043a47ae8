/*
 * Holds the text attribute keys used to colour Sass and SCSS tokens, one per token kind such as
 * comments, variables, selectors and punctuation. Each key is created by its external name alone,
 * with no fallback key, so its look comes from the colour scheme. The external name is what colour
 * schemes store, so renaming a string loses colours users have set for it.
 */
package org.jetbrains.plugins.sass.highlighting;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

/**
 * Colour keys of Sass and SCSS highlighting.
 */
public final class SassScssHighlightingColors {
  /**
   * Fields are listed alphabetically, and every external name is the field name with a SASS_
   * prefix; a new key should follow both so it is easy to find and does not collide with CSS keys.
   */
  public static final TextAttributesKey ATTRIBUTE_NAME = createTextAttributesKey("SASS_ATTRIBUTE_NAME");
  public static final TextAttributesKey BAD_CHARACTER = createTextAttributesKey("SASS_BAD_CHARACTER");
  public static final TextAttributesKey BRACES = createTextAttributesKey("SASS_BRACES");
  public static final TextAttributesKey BRACKETS = createTextAttributesKey("SASS_BRACKETS");
  public static final TextAttributesKey CLASS_NAME = createTextAttributesKey("SASS_CLASS_NAME");
  public static final TextAttributesKey COLON = createTextAttributesKey("SASS_COLON");
  public static final TextAttributesKey COLOR = createTextAttributesKey("SASS_COLOR");
  public static final TextAttributesKey COMMA = createTextAttributesKey("SASS_COMMA");
  public static final TextAttributesKey COMMENT = createTextAttributesKey("SASS_COMMENT");
  /**
   * DEFAULT, GLOBAL, IMPORTANT and OPTIONAL are separate keys, so schemes can colour each on its
   * own.
   */
  public static final TextAttributesKey DEFAULT = createTextAttributesKey("SASS_DEFAULT");
  public static final TextAttributesKey DOT = createTextAttributesKey("SASS_DOT");
  public static final TextAttributesKey DYNAMIC = createTextAttributesKey("SASS_DYNAMIC");
  public static final TextAttributesKey EXTEND = createTextAttributesKey("SASS_EXTEND");
  public static final TextAttributesKey FUNCTION = createTextAttributesKey("SASS_FUNCTION");
  public static final TextAttributesKey GLOBAL = createTextAttributesKey("SASS_GLOBAL");
  public static final TextAttributesKey IDENTIFIER = createTextAttributesKey("SASS_IDENTIFIER");
  public static final TextAttributesKey ID_SELECTOR = createTextAttributesKey("SASS_ID_SELECTOR");
  public static final TextAttributesKey IMPORTANT = createTextAttributesKey("SASS_IMPORTANT");
  public static final TextAttributesKey INTERPOLATION = createTextAttributesKey("SASS_INTERPOLATION");
  public static final TextAttributesKey KEYWORD = createTextAttributesKey("SASS_KEYWORD");
  public static final TextAttributesKey MIXIN = createTextAttributesKey("SASS_MIXIN");
  public static final TextAttributesKey NUMBER = createTextAttributesKey("SASS_NUMBER");
  public static final TextAttributesKey OPERATORS = createTextAttributesKey("SASS_OPERATORS");
  public static final TextAttributesKey OPTIONAL = createTextAttributesKey("SASS_OPTIONAL");
  public static final TextAttributesKey PARENTHESES = createTextAttributesKey("SASS_PARENTHESES");
  public static final TextAttributesKey PARENT_SELECTOR = createTextAttributesKey("SASS_PARENT_SELECTOR");
  public static final TextAttributesKey PROPERTY_NAME = createTextAttributesKey("SASS_PROPERTY_NAME");
  public static final TextAttributesKey PROPERTY_VALUE = createTextAttributesKey("SASS_PROPERTY_VALUE");
  public static final TextAttributesKey PSEUDO = createTextAttributesKey("SASS_PSEUDO");
  public static final TextAttributesKey SEMICOLON = createTextAttributesKey("SASS_SEMICOLON");
  public static final TextAttributesKey STRING = createTextAttributesKey("SASS_STRING");
  public static final TextAttributesKey TAG_NAME = createTextAttributesKey("SASS_TAG_NAME");
  public static final TextAttributesKey UNICODE_RANGE = createTextAttributesKey("SASS_UNICODE_RANGE");
  public static final TextAttributesKey UNIT = createTextAttributesKey("SASS_UNIT");
  public static final TextAttributesKey URL = createTextAttributesKey("SASS_URL");
  /**
   * Used for Sass and SCSS variables alike.
   */
  public static final TextAttributesKey VARIABLE = createTextAttributesKey("SASS_VARIABLE");

  /**
   * The class holds constants only and is never instantiated.
   */
  private SassScssHighlightingColors() {
  }
}
