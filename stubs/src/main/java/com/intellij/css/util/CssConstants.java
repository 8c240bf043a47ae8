// Stand-in for the host's CSS constants.
package com.intellij.css.util;

import java.util.Set;

public final class CssConstants {
  /** Functions whose arguments are colour channels. */
  public static final Set<String> COLOR_FUNCTIONS = Set.of("rgb", "rgba", "hsl", "hsla", "hwb", "lab", "lch", "oklab", "oklch", "color");

  private CssConstants() {
  }
}
