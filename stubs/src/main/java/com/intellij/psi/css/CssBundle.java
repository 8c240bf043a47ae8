// Stand-in for the host's CSS message bundle (texts in messages/CssBundle.properties).
package com.intellij.psi.css;

import com.intellij.DynamicBundle;

public final class CssBundle extends DynamicBundle {
  private static final CssBundle INSTANCE = new CssBundle();

  private CssBundle() {
    super(CssBundle.class, "messages.CssBundle");
  }

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
