// Stand-in for the host's Strings helpers.
package com.intellij.openapi.util.text;

public final class Strings {
  private Strings() {
  }

  public static boolean areSameInstance(String first, String second) {
    return first == second;
  }
}
