// Stand-in for the host's array helpers.
package com.intellij.util;

public final class ArrayUtil {
  private ArrayUtil() {
  }

  public static <T> T getFirstElement(T[] array) {
    return array == null || array.length == 0 ? null : array[0];
  }

  @SafeVarargs
  public static <T> boolean contains(T o, T... array) {
    for (T t : array) {
      if (java.util.Objects.equals(t, o)) return true;
    }
    return false;
  }

  public static <T> T[] mergeArrays(T[] first, T[] second) {
    // Always builds a new array, even when one side is empty, where the IDE hands back the other
    // array.
    T[] result = java.util.Arrays.copyOf(first, first.length + second.length);
    System.arraycopy(second, 0, result, first.length, second.length);
    return result;
  }
}
