/*
 * Loads the LESS icon once at class initialization; the private constructor keeps the holder from
 * being instantiated.
 */
package com.intellij.less.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

/**
 * Icons of the LESS support, loaded once from the resources.
 */
public final class LessIcons {
  public static final Icon Less = IconManager.getInstance().loadRasterizedIcon("icons/less.svg", LessIcons.class.getClassLoader(), 0, 0);

  private LessIcons() {
  }
}
