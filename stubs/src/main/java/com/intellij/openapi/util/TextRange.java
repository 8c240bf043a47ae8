// Stand-in for the host's TextRange: a start and an end offset in a text.
package com.intellij.openapi.util;

public class TextRange {
  private final int myStart;
  private final int myEnd;

  /**
   * There is no check here that 0 <= start <= end; the IntelliJ Platform's constructor rejects
   * such a range.
   */
  public TextRange(int start, int end) {
    myStart = start;
    myEnd = end;
  }

  public static TextRange create(int start, int end) {
    return new TextRange(start, end);
  }

  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);

  public static TextRange from(int offset, int length) {
    return new TextRange(offset, offset + length);
  }

  public String substring(String text) {
    return text.substring(getStartOffset(), getEndOffset());
  }

  public String replace(String text, String replacement) {
    return text.substring(0, getStartOffset()) + replacement + text.substring(getEndOffset());
  }

  public TextRange shiftRight(int delta) {
    return new TextRange(getStartOffset() + delta, getEndOffset() + delta);
  }

  public int getStartOffset() {
    return myStart;
  }

  public int getEndOffset() {
    return myEnd;
  }

  public int getLength() {
    return myEnd - myStart;
  }

  public boolean contains(TextRange range) {
    return myStart <= range.myStart && range.myEnd <= myEnd;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextRange range && range.myStart == myStart && range.myEnd == myEnd;
  }

  @Override
  public int hashCode() {
    return 31 * myStart + myEnd;
  }

  @Override
  public String toString() {
    return "(" + myStart + "," + myEnd + ")";
  }
}
