// Stand-in for the host's Ref: a mutable holder.
package com.intellij.openapi.util;

public final class Ref<T> {
  private T myValue;

  public T get() {
    return myValue;
  }

  public void set(T value) {
    myValue = value;
  }
}
