// Stand-in for the host's kind of selector suffix (class, id, ...), with its label and icon.
package com.intellij.psi.css;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

public final class CssSelectorSuffixType {
  public static final CssSelectorSuffixType CLASS = new CssSelectorSuffixType("class", AllIcons.Xml.Css_class);
  public static final CssSelectorSuffixType ID = new CssSelectorSuffixType("id", AllIcons.Xml.Html_id);
  public static final CssSelectorSuffixType PSEUDO_CLASS = new CssSelectorSuffixType("pseudo-class", null);
  public static final CssSelectorSuffixType ATTRIBUTE = new CssSelectorSuffixType("attribute", null);
  public static final CssSelectorSuffixType UNKNOWN = new CssSelectorSuffixType("unknown", null);

  private final String myName;
  private final Icon myIcon;

  public CssSelectorSuffixType(String name, Icon icon) {
    myName = name;
    myIcon = icon;
  }

  @Override
  public String toString() {
    return myName;
  }
}
