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
