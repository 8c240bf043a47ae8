// Stand-in for the host's standard edge binders.
package com.intellij.lang;

public final class WhitespacesBinders {
  public static final WhitespacesAndCommentsBinder DEFAULT_LEFT_BINDER = tokens -> tokens.size();
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = tokens -> 0;
  public static final WhitespacesAndCommentsBinder GREEDY_LEFT_BINDER = tokens -> 0;
  public static final WhitespacesAndCommentsBinder GREEDY_RIGHT_BINDER = tokens -> tokens.size();

  private WhitespacesBinders() {
  }
}
