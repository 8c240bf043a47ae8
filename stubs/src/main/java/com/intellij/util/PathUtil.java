// Stand-in for the host's PathUtil: "/"-separated path helpers.
package com.intellij.util;

public final class PathUtil {
  private PathUtil() {
  }

  public static String getFileName(String path) {
    // Only '/' splits here; the IDE also takes '\' as a separator.
    int slash = path.lastIndexOf('/');
    return slash < 0 ? path : path.substring(slash + 1);
  }

  public static String getParentPath(String path) {
    int slash = path.lastIndexOf('/');
    return slash < 0 ? "" : path.substring(0, slash);
  }
}
