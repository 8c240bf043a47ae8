// Stand-in for the host's FileUtilRt: file name helpers.
package com.intellij.openapi.util.io;

public class FileUtilRt {
  /** The text after the last dot, "" without one. */
  public static String getExtension(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }

  public static boolean extensionEquals(String fileName, String extension) {
    return getExtension(fileName).equalsIgnoreCase(extension);
  }

  public static String getNameWithoutExtension(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? fileName : fileName.substring(0, dot);
  }
}
