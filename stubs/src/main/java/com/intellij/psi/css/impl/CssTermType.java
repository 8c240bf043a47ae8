// Stand-in for the host's CssTermType: the kind of value a term is.
package com.intellij.psi.css.impl;

public final class CssTermType {
  private final String myName;

  CssTermType(String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
