// Stand-in for the host's Spacing: the whitespace allowed between two adjacent blocks.
package com.intellij.formatting;

public final class Spacing {
  private final int myMinSpaces;
  private final int myMaxSpaces;
  private final int myMinLineFeeds;
  private final boolean myKeepLineBreaks;
  private final int myKeepBlankLines;

  private Spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    myMinSpaces = minSpaces;
    myMaxSpaces = maxSpaces;
    myMinLineFeeds = minLineFeeds;
    myKeepLineBreaks = keepLineBreaks;
    myKeepBlankLines = keepBlankLines;
  }

  public static Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines);
  }

  /** The whitespace for a gap that holds the given line feeds and spaces (after its last line feed). */
  public String apply(int lineFeeds, int spaces, String indent) {
    int feeds = myKeepLineBreaks ? Math.max(myMinLineFeeds, Math.min(lineFeeds, myKeepBlankLines + 1)) : myMinLineFeeds;
    if (feeds > 0) return "\n".repeat(feeds) + indent;
    return " ".repeat(lineFeeds > 0 ? myMinSpaces : Math.max(myMinSpaces, Math.min(spaces, myMaxSpaces)));
  }

  @Override
  public String toString() {
    return "Spacing(" + myMinSpaces + "," + myMaxSpaces + "," + myMinLineFeeds + "," + myKeepLineBreaks + "," + myKeepBlankLines + ")";
  }
}
