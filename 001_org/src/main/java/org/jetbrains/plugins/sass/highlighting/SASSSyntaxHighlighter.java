/*
 * Maps token types to text attribute keys for Sass, on top of CssHighlighter, using
 * SASSHighlighterLexer for tokens. Two static tables drive it, both filled once in the static
 * initializer. mapping holds the Sass/SCSS key for each type, and backwardCompatibility holds a
 * plain-CSS key for some of those types. getTokenHighlights returns both keys for a type, CSS key
 * first, and defers to CssHighlighter for types in neither table. getEmbeddedTokenAttributes
 * exposes the union of the two tables.
 */
package org.jetbrains.plugins.sass.highlighting;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssHighlighter;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.sass.lexer.SASSHighlighterLexer;
import org.jetbrains.plugins.sass.psi.SASSTokenTypes;

public class SASSSyntaxHighlighter extends CssHighlighter {
  /**
   * This table is shared by all instances and is only read after the static initializer runs.
   */
  private static final Map<IElementType, TextAttributesKey> mapping = new HashMap<>();
  /**
   * The values are inherited CssHighlighter constants such as CSS_IDENT. Every type listed here
   * also has an entry in mapping, so these types always yield two keys.
   */
  private static final Map<IElementType, TextAttributesKey> backwardCompatibility = new HashMap<>();
  static {
    mapping.put(SASSTokenTypes.MIXIN, SassScssHighlightingColors.MIXIN);
    mapping.put(CssElementTypes.CSS_HASH, SassScssHighlightingColors.ID_SELECTOR);
    mapping.put(CssElementTypes.CSS_ATTRIBUTE_NAME, SassScssHighlightingColors.ATTRIBUTE_NAME);
    mapping.put(CssElementTypes.CSS_CLASS_NAME, SassScssHighlightingColors.CLASS_NAME);
    mapping.put(SASSTokenTypes.IDENTIFIER, SassScssHighlightingColors.IDENTIFIER);
    mapping.put(SASSTokenTypes.STRING, SassScssHighlightingColors.STRING);
    mapping.put(SASSTokenTypes.NUMBER, SassScssHighlightingColors.NUMBER);
    mapping.put(SASSTokenTypes.VARIABLE, SassScssHighlightingColors.VARIABLE);
    mapping.put(SASSTokenTypes.EXTEND_TOKEN, SassScssHighlightingColors.EXTEND);
    mapping.put(SASSTokenTypes.IMPORTANT, SassScssHighlightingColors.IMPORTANT);
    mapping.put(SASSTokenTypes.GLOBAL, SassScssHighlightingColors.GLOBAL);
    mapping.put(SASSTokenTypes.DEFAULT, SassScssHighlightingColors.DEFAULT);
    mapping.put(SASSTokenTypes.DYNAMIC, SassScssHighlightingColors.DYNAMIC);
    mapping.put(SASSTokenTypes.OPTIONAL, SassScssHighlightingColors.OPTIONAL);
    mapping.put(SASSTokenTypes.PROPERTY_NAME, SassScssHighlightingColors.PROPERTY_NAME);
    mapping.put(SASSTokenTypes.PROPERTY_VALUE, SassScssHighlightingColors.PROPERTY_VALUE);
    mapping.put(SASSTokenTypes.UNIT, SassScssHighlightingColors.UNIT);
    mapping.put(SASSTokenTypes.TAG_NAME, SassScssHighlightingColors.TAG_NAME);
    mapping.put(SASSTokenTypes.FUNCTION_TOKEN, SassScssHighlightingColors.FUNCTION);
    mapping.put(CssElementTypes.CSS_URI_START, SassScssHighlightingColors.FUNCTION);
    mapping.put(CssElementTypes.CSS_URL, SassScssHighlightingColors.URL);
    mapping.put(CssElementTypes.CSS_COLOR, SassScssHighlightingColors.COLOR);
    mapping.put(CssElementTypes.CSS_PSEUDO, SassScssHighlightingColors.PSEUDO);
    mapping.put(CssElementTypes.CSS_UNICODE_RANGE, SassScssHighlightingColors.UNICODE_RANGE);
    mapping.put(CssElementTypes.CSS_LPAREN, SassScssHighlightingColors.PARENTHESES);
    mapping.put(CssElementTypes.CSS_RPAREN, SassScssHighlightingColors.PARENTHESES);
    mapping.put(CssElementTypes.CSS_LBRACE, SassScssHighlightingColors.BRACES);
    mapping.put(CssElementTypes.CSS_RBRACE, SassScssHighlightingColors.BRACES);
    mapping.put(CssElementTypes.CSS_LBRACKET, SassScssHighlightingColors.BRACKETS);
    mapping.put(CssElementTypes.CSS_RBRACKET, SassScssHighlightingColors.BRACKETS);
    mapping.put(CssElementTypes.CSS_PERIOD, SassScssHighlightingColors.DOT);
    mapping.put(CssElementTypes.CSS_COLON, SassScssHighlightingColors.COLON);
    mapping.put(CssElementTypes.CSS_COMMA, SassScssHighlightingColors.COMMA);
    mapping.put(CssElementTypes.CSS_SEMICOLON, SassScssHighlightingColors.SEMICOLON);
    mapping.put(SASSTokenTypes.INTERPOLATION_PREFIX, SassScssHighlightingColors.INTERPOLATION);
    mapping.put(SASSTokenTypes.INTERPOLATION_SUFFIX, SassScssHighlightingColors.INTERPOLATION);
    mapping.put(CssElementTypes.CSS_BAD_CHARACTER, SassScssHighlightingColors.BAD_CHARACTER);
    mapping.put(SASSTokenTypes.AMPERSAND, SassScssHighlightingColors.PARENT_SELECTOR);

    // Several types share one CSS key: CSS_HASH and IDENTIFIER both take CSS_IDENT, IMPORTANT and
    // DEFAULT both take CSS_IMPORTANT, and FUNCTION_TOKEN and CSS_URI_START both take
    // CSS_FUNCTION.
    backwardCompatibility.put(CssElementTypes.CSS_HASH, CSS_IDENT);
    backwardCompatibility.put(SASSTokenTypes.IDENTIFIER, CSS_IDENT);
    backwardCompatibility.put(SASSTokenTypes.STRING, CSS_STRING);
    backwardCompatibility.put(SASSTokenTypes.NUMBER, CSS_NUMBER);
    backwardCompatibility.put(SASSTokenTypes.IMPORTANT, CSS_IMPORTANT);
    backwardCompatibility.put(SASSTokenTypes.DEFAULT, CSS_IMPORTANT);
    backwardCompatibility.put(SASSTokenTypes.PROPERTY_NAME, CSS_PROPERTY_NAME);
    backwardCompatibility.put(SASSTokenTypes.PROPERTY_VALUE, CSS_PROPERTY_VALUE);
    backwardCompatibility.put(SASSTokenTypes.TAG_NAME, CSS_TAG_NAME);
    backwardCompatibility.put(SASSTokenTypes.FUNCTION_TOKEN, CSS_FUNCTION);
    backwardCompatibility.put(CssElementTypes.CSS_URI_START, CSS_FUNCTION);
    backwardCompatibility.put(CssElementTypes.CSS_URL, CSS_URL);

    // These loops run after the explicit puts. If a comment, keyword or operator type was already
    // mapped above, HashMap.put replaces its key with COMMENT, KEYWORD or OPERATORS. No
    // backwardCompatibility entry is added for these sets.
    for (IElementType type : SASSTokenTypes.COMMENTS.getTypes()) {
      mapping.put(type, SassScssHighlightingColors.COMMENT);
    }
    for (IElementType type : SASSTokenTypes.KEYWORDS.getTypes()) {
      mapping.put(type, SassScssHighlightingColors.KEYWORD);
    }
    for (IElementType type : SASSTokenTypes.OPERATORS.getTypes()) {
      mapping.put(type, SassScssHighlightingColors.OPERATORS);
    }
  }


  @Override
  public @NotNull MultiMap<IElementType, TextAttributesKey> getEmbeddedTokenAttributes() {
    // A fresh MultiMap is built on each call, so callers get their own copy of the tables'
    // contents.
    MultiMap<IElementType, TextAttributesKey> map = MultiMap.create();
    // Backward-compatible keys go in first. For a type in both tables, the values therefore list
    // the CSS key first; for example, NUMBER gives CSS_NUMBER then NUMBER. The superclass's
    // embedded attributes are not added, since super is not called.
    map.putAllValues(backwardCompatibility);
    map.putAllValues(mapping);
    return map;
  }

  @Override
  public TextAttributesKey @NotNull [] getTokenHighlights(@NotNull IElementType tokenType) {
    // A type found in either table is handled here entirely. For example, DEFAULT is in both and
    // yields CSS_IMPORTANT then DEFAULT. MIXIN is only in mapping, so pack receives null first and
    // returns MIXIN alone.
    if (backwardCompatibility.containsKey(tokenType) || mapping.containsKey(tokenType)) {
      return pack(backwardCompatibility.get(tokenType), mapping.get(tokenType));
    }
    // Types in neither table, such as ones only the CSS highlighting knows, keep whatever
    // CssHighlighter assigns.
    return super.getTokenHighlights(tokenType);
  }

  @Override
  public @NotNull Lexer getHighlightingLexer() {
    // A new lexer is created per call. Token types it emits that neither table lists fall back to
    // CssHighlighter in getTokenHighlights.
    return new SASSHighlighterLexer();
  }
}
