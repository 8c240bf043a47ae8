// Stand-in for the host's Pass: a callback taking a value.
package com.intellij.openapi.util;

public abstract class Pass<T> {
  public abstract void pass(T t);
}
