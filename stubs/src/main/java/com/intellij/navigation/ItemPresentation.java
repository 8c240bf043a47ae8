// Stand-in for the host's ItemPresentation: how an element is shown in lists.
package com.intellij.navigation;

public interface ItemPresentation {
  String getPresentableText();
}
