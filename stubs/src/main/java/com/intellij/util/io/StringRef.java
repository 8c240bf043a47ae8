// Stand-in for the host's StringRef: a string kept in stubs.
package com.intellij.util.io;

public final class StringRef {
  private final String myString;

  private StringRef(String string) {
    myString = string;
  }

  public String getString() {
    return myString;
  }
}
