// Stand-in for the host's PSI of a string.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssString;

public class CssStringImpl extends CssElementImpl implements CssString {
  public CssStringImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getValue() {
    String text = getText();
    boolean quoted = text.length() >= 2 && (text.charAt(0) == '"' || text.charAt(0) == '\'') && text.charAt(text.length() - 1) == text.charAt(0);
    return quoted ? text.substring(1, text.length() - 1) : text;
  }
}
