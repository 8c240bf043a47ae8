// Stand-in for the host's Language: a language known by its id.
package com.intellij.lang;

public abstract class Language {
  private final Language myBaseLanguage;
  private final String myID;

  protected Language(String id) {
    this(null, id);
  }

  /** A dialect of the base language. */
  protected Language(Language baseLanguage, String id) {
    myBaseLanguage = baseLanguage;
    myID = id;
  }

  /** Whether the other language is this one. */
  /** Whether this language is the other one or a dialect of it. */
  public boolean isKindOf(Language another) {
    return this == another || myBaseLanguage != null && myBaseLanguage.isKindOf(another);
  }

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
