// Stand-in for the host's MarkupModel: the range highlighters an editor shows.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import java.util.ArrayList;
import java.util.List;

public class MarkupModel {
  private final List<RangeHighlighter> myHighlighters = new ArrayList<>();

  /**
   * The layer and area are ignored here, unlike the IntelliJ Platform, which keeps them on the
   * highlighter.
   */
  public RangeHighlighter addRangeHighlighter(TextAttributesKey key, int startOffset, int endOffset, int layer, HighlighterTargetArea area) {
    RangeHighlighter highlighter = new RangeHighlighter(key, startOffset, endOffset, myHighlighters::remove);
    myHighlighters.add(highlighter);
    return highlighter;
  }

  public RangeHighlighter[] getAllHighlighters() {
    return myHighlighters.toArray(new RangeHighlighter[0]);
  }
}
