// Stand-in for the host's kind of selector suffix (class, id, ...), with its label and icon.
package com.intellij.psi.css;

import javax.swing.Icon;

public final class CssSelectorSuffixType {
  private final String myName;
  private final Icon myIcon;

  public CssSelectorSuffixType(String name, Icon icon) {
    myName = name;
    myIcon = icon;
  }
}
