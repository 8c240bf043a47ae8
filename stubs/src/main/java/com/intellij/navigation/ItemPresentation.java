// Stand-in for the host's ItemPresentation: how an element is shown in lists.
package com.intellij.navigation;

public interface ItemPresentation {
  String getPresentableText();

  /** Where the item is, e.g. its file's name; null when not told. */
  default String getLocationString() {
    return null;
  }

  default javax.swing.Icon getIcon(boolean unused) {
    return null;
  }
}
