// Stand-in for the host's Language: a language known by its id; the languages made so far are
// found by id.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
  private static final Map<String, Language> ourRegistered = new ConcurrentHashMap<>();
  private final Language myBaseLanguage;
  private final String myID;

  protected Language(String id) {
    this(null, id);
  }

  /** A dialect of the base language. */
  protected Language(Language baseLanguage, String id) {
    myBaseLanguage = baseLanguage;
    myID = id;
    // A second language with a taken id is left unregistered here, while the platform treats a
    // duplicate id from a different class as an error.
    ourRegistered.putIfAbsent(id, this);
  }

  /** The language of that id, or null where none is loaded. */
  public static Language findLanguageByID(String id) {
    return id == null ? null : ourRegistered.get(id);
  }

  /** Whether this language is the other one or a dialect of it. */
  public boolean isKindOf(Language another) {
    return this == another || myBaseLanguage != null && myBaseLanguage.isKindOf(another);
  }

  /** Whether the other language is this one. */
  public boolean is(Language another) {
    return this == another;
  }

  /** The file type whose files are in this language, or null. */
  public com.intellij.openapi.fileTypes.LanguageFileType getAssociatedFileType() {
    return com.intellij.openapi.fileTypes.FileTypeManager.getInstance().findFileType(this);
  }

  public String getID() {
    return myID;
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
