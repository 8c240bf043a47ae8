// Stand-in for the host's array helpers.
package com.intellij.util;

public final class ArrayUtil {
  private ArrayUtil() {
  }

  public static <T> T getFirstElement(T[] array) {
    return array == null || array.length == 0 ? null : array[0];
  }
}
