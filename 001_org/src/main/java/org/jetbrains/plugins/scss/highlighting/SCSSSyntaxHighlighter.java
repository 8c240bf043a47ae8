/*
 * Provides SCSS syntax highlighting on top of the Sass highlighter. Token colours come from the
 * parent, except COMMENT, which gets the shared Sass/SCSS comment colour. Tokens come from the
 * SCSS highlighting lexer.
 */
package org.jetbrains.plugins.scss.highlighting;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.sass.highlighting.SASSSyntaxHighlighter;
import org.jetbrains.plugins.sass.highlighting.SassScssHighlightingColors;
import org.jetbrains.plugins.scss.lexer.SCSSHighlightingLexer;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;

public class SCSSSyntaxHighlighter extends SASSSyntaxHighlighter implements SCSSTokenTypes {
  @NotNull
  @Override
  public TextAttributesKey @NotNull [] getTokenHighlights(@NotNull final IElementType tokenType) {
    final TextAttributesKey[] keys;
    // COMMENT is handled here rather than by the parent, so it always maps to the single shared
    // comment key.
    if (tokenType == COMMENT) {
      keys = pack(SassScssHighlightingColors.COMMENT);
    } else {
      keys = super.getTokenHighlights(tokenType);
    }
    return keys;

  }

  @Override
  public @NotNull MultiMap<IElementType, TextAttributesKey> getEmbeddedTokenAttributes() {
    // Only COMMENT is added, so embedded tokens of other types have no entry in this map.
    final MultiMap<IElementType, TextAttributesKey> result = MultiMap.create();
    result.putValue(COMMENT, SassScssHighlightingColors.COMMENT);
    return result;
  }

  @Override
  @NotNull
  public Lexer getHighlightingLexer() {
    return new SCSSHighlightingLexer();
  }
}
