// Stand-in for the host's HighlightSeverity.
package com.intellij.lang.annotation;

public record HighlightSeverity(String name, int myVal) {
  public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION", 10);
  /**
   * The platform's WARNING weighs 300, not 200.
   */
  public static final HighlightSeverity WARNING = new HighlightSeverity("WARNING", 200);
  public static final HighlightSeverity ERROR = new HighlightSeverity("ERROR", 400);

  @Override
  public String toString() {
    return name;
  }
}
