// Stand-in for the host's ObjectUtils.
package com.intellij.util;

public final class ObjectUtils {
  private ObjectUtils() {
  }

  public static <T> T chooseNotNull(T first, T second) {
    return first != null ? first : second;
  }
}
