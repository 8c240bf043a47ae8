/*
 * Loads the Sass and mixin icons at class initialization. The paths are resolved through the class
 * loader from the root of its resources, not relative to the package.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

/**
 * Icons of the Sass and SCSS support, loaded once from the resources beside this class.
 */
public final class SassIcons {
  public static final Icon Sass = load("icons/sass.svg");
  public static final Icon Mixin = load("icons/mixin.svg");

  private SassIcons() {
  }

  private static Icon load(String path) {
    return IconManager.getInstance().loadRasterizedIcon(path, SassIcons.class.getClassLoader(), 0, 0);
  }
}
