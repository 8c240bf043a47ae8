// Stand-in for the host's StandardPatterns: combinations of patterns and string patterns.
package com.intellij.patterns;

public class StandardPatterns {
  public static StringPattern string() {
    return new StringPattern();
  }

  @SafeVarargs
  public static <T> ElementPattern<T> or(ElementPattern<? extends T>... patterns) {
    return new ObjectPattern.Capture<T>(Object.class).andOr(patterns);
  }

  public static <T> ElementPattern<T> not(ElementPattern<T> pattern) {
    return new ObjectPattern.Capture<T>(Object.class).andNot(pattern);
  }

  public static <T> ElementPattern<T> alwaysFalse() {
    return (o, context) -> false;
  }
}
