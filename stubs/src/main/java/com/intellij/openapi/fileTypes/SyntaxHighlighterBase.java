// Stand-in for the host's SyntaxHighlighterBase.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import java.util.Arrays;
import java.util.Objects;

public abstract class SyntaxHighlighterBase implements SyntaxHighlighter {
  protected static final TextAttributesKey[] EMPTY = new TextAttributesKey[0];

  /** The given keys without the null ones. */
  public static TextAttributesKey[] pack(TextAttributesKey... keys) {
    return Arrays.stream(keys).filter(Objects::nonNull).toArray(TextAttributesKey[]::new);
  }
}
