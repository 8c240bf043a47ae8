// Stand-in for the host's Language: a language known by its id.
package com.intellij.lang;

public abstract class Language {
  private final String myID;

  protected Language(String id) {
    myID = id;
  }

  /** Whether the other language is this one. */
  public boolean is(Language another) {
    return this == another;
  }

  public String getID() {
    return myID;
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
