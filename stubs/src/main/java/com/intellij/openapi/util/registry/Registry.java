// Stand-in for the host's Registry: named switches, off unless set (by the caller, or as a system
// property of the same name).
package com.intellij.openapi.util.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
  private static final Map<String, Boolean> ourValues = new ConcurrentHashMap<>();

  private Registry() {
  }

  public static boolean is(String key) {
    return ourValues.getOrDefault(key, Boolean.getBoolean(key));
  }

  public static void setValue(String key, boolean value) {
    ourValues.put(key, value);
  }
}
