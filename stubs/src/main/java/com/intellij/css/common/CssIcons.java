// Stand-in for the host's CSS icons: plain squares (see AllIcons).
package com.intellij.css.common;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

public final class CssIcons {
  public static final Icon Property = AllIcons.Nodes.Variable;

  private CssIcons() {
  }
}
