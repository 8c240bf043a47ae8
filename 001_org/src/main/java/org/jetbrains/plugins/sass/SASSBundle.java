/*
 * Loads the Sass and SCSS messages through one shared instance; message looks up a key and fills
 * its placeholders from params.
 */
package org.jetbrains.plugins.sass;

import com.intellij.DynamicBundle;

/**
 * Messages of the Sass and SCSS support, from messages/SASSBundle.properties.
 */
public final class SASSBundle extends DynamicBundle {
  private static final SASSBundle INSTANCE = new SASSBundle();

  private SASSBundle() {
    super(SASSBundle.class, "messages.SASSBundle");
  }

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
