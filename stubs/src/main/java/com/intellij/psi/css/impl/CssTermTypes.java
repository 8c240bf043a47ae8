// Stand-in for the host's CssTermTypes: the kinds of terms this host tells apart.
package com.intellij.psi.css.impl;

public final class CssTermTypes {
  public static final CssTermType NUMBER = new CssTermType("number");
  public static final CssTermType LENGTH = new CssTermType("length");
  public static final CssTermType COLOR = new CssTermType("color");
  public static final CssTermType IDENT = new CssTermType("ident");
  public static final CssTermType STRING = new CssTermType("string");
  public static final CssTermType TOGGLE = new CssTermType("toggle");
  public static final CssTermType UNKNOWN = new CssTermType("unknown");

  private CssTermTypes() {
  }
}
