// Stand-in for the host's colour line marker provider (its gutter swatches can be switched off).
package com.intellij.ui;

public final class ColorLineMarkerProvider {
  public static final ColorLineMarkerProvider INSTANCE = new ColorLineMarkerProvider();

  private ColorLineMarkerProvider() {
  }
}
