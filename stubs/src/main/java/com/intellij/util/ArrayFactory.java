// Stand-in for the host's ArrayFactory: makes typed arrays.
package com.intellij.util;

@FunctionalInterface
public interface ArrayFactory<T> {
  T[] create(int count);
}
