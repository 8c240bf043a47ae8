// Stand-in for the host's RangeHighlighter: a highlighted range until it is disposed.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import java.util.function.Consumer;

public class RangeHighlighter {
  private final TextAttributesKey myKey;
  private final int myStart;
  private final int myEnd;
  private final Consumer<RangeHighlighter> myOnDispose;

  RangeHighlighter(TextAttributesKey key, int start, int end, Consumer<RangeHighlighter> onDispose) {
    myKey = key;
    myStart = start;
    myEnd = end;
    myOnDispose = onDispose;
  }

  public TextAttributesKey getTextAttributesKey() {
    return myKey;
  }

  /**
   * These offsets stay as created, unlike the host's, whose ranges move as the document is edited.
   */
  public int getStartOffset() {
    return myStart;
  }

  public int getEndOffset() {
    return myEnd;
  }

  public void dispose() {
    myOnDispose.accept(this);
  }
}
