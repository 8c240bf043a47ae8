/*
 * Single bundle instance over the messages.LESSBundle resource. message looks up the key and fills
 * its placeholders with params through DynamicBundle.getMessage.
 */
package org.jetbrains.plugins.less;

import com.intellij.DynamicBundle;

/**
 * Messages of the LESS support, from messages/LESSBundle.properties.
 */
public final class LESSBundle extends DynamicBundle {
  private static final LESSBundle INSTANCE = new LESSBundle();

  private LESSBundle() {
    super(LESSBundle.class, "messages.LESSBundle");
  }

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
