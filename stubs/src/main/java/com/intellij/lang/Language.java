// Stand-in for the host's Language: a language known by its id; the languages made so far are
// found by id.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
  private static final Map<String, Language> ourRegistered = new ConcurrentHashMap<>();
  private final String myID;

  protected Language(String id) {
    myID = id;
    ourRegistered.putIfAbsent(id, this);
  }

  /** The language of that id, or null where none is loaded. */
  public static Language findLanguageByID(String id) {
    return id == null ? null : ourRegistered.get(id);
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
