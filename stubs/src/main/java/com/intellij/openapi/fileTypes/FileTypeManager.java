// Stand-in for the host's FileTypeManager: the language file types registered (the host takes them
// from plug-in descriptors), found by file name extension.
package com.intellij.openapi.fileTypes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FileTypeManager {
  private static final FileTypeManager INSTANCE = new FileTypeManager();
  private final List<LanguageFileType> myTypes = new CopyOnWriteArrayList<>();

  public static FileTypeManager getInstance() {
    return INSTANCE;
  }

  public void registerFileType(LanguageFileType type) {
    if (!myTypes.contains(type)) myTypes.add(type);
  }

  /**
   * Only default extensions match here, and no match gives null, while the IntelliJ Platform
   * returns its unknown file type.
   */
  public LanguageFileType getFileTypeByFileName(String name) {
    int dot = name.lastIndexOf('.');
    String extension = dot < 0 ? "" : name.substring(dot + 1);
    for (LanguageFileType type : myTypes) {
      if (type.getDefaultExtension().equalsIgnoreCase(extension)) return type;
    }
    return null;
  }

  /** The file type of the language, or null. */
  public LanguageFileType findFileType(com.intellij.lang.Language language) {
    for (LanguageFileType type : myTypes) {
      if (type.getLanguage() == language) return type;
    }
    return null;
  }
}
