// Stand-in for the host's NavigationItem: an item "go to" can show and open.
package com.intellij.navigation;

public interface NavigationItem {
  String getName();

  ItemPresentation getPresentation();
}
